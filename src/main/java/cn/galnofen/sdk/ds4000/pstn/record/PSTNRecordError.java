/*
 * Lists the three recording failures reported through IPSTNRecordCallBack; toString turns each
 * into a tab-separated line with the constant's name and a Chinese explanation.
 */
package cn.galnofen.sdk.ds4000.pstn.record;

public enum PSTNRecordError {

    /**
     * 文件写入路径错误
     */
    FileError,

    /**
     * 录音启动错误，无法获取麦克风
     */
    RecordCreateError,

    /**
     * 录音中错误，无法正常录音
     */
    RecordError;

    /**
     * Produces "错误=" plus the name, a tab, the reason and a trailing tab; all three constants have
     * their own case, so the default branch is only a fallback.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("错误=")
                .append(name())
                .append("\t");
        switch (this) {
            case FileError:
                builder.append("原因=文件读写错误，请检查设置的保存路径是否可读写");
                break;
            case RecordCreateError:
                builder.append("原因=录音启动错误，请检查是否申请录音权限，是否有其他程序在录音");
                break;
            case RecordError:
                builder.append("原因=录音错误");
                break;
            default:
                builder.append("原因=其他");
        }

        return builder.append("\t")
                .toString();
    }

}
