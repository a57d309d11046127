// Puts every resolved AAR on the class paths (its classes.jar) and makes R and the resource package with Debian's aapt.
def base = project.basedir
def target = new File(project.build.directory)
def resDirs = [], packages = ['com.talrovo.pnas', 'com.vincent.abcl.librarybase']
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        ant.unzip(src: a.file, dest: dir)
        new File(dir, 'res/values').listFiles()?.each { f ->
            f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]+"/, '$1')
                    .replaceAll(/<attr format="[^"]+"\s+(name="android:)/, '<attr $1')
        }
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) ant.zip(destfile: jar, whenempty: 'create') { fileset(dir: dir, includes: 'none') }
    a.file = jar
    a.artifactHandler.addedToClasspath = true
    def res = new File(dir, 'res')
    def rtxt = new File(dir, 'R.txt')
    if (res.exists() && res.list().length > 0) resDirs << res
    if (rtxt.exists() && rtxt.length() > 0) packages << (new File(dir, "AndroidManifest.xml").text =~ /package="([^"]+)"/)[0][1]
}
def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', "$base/src/main/AndroidManifest.xml",
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', "$base/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
if (new File(base, 'src/main/assets').exists()) cmd += ['-A', "$base/src/main/assets"]
cmd += ['--extra-packages', packages.unique().join(':'), '-J', gen.path, '-F', "$target/resources.ap_"]
def p = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
p.waitForProcessOutput(out, err)
if (p.exitValue() != 0) throw new RuntimeException("aapt failed:\n$err")
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)
