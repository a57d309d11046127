/*
 * Builds outgoing frames and formats frames for logs. makeMessages lays out two header bytes, a
 * length byte, groupID, subID, the data and a trailing XOR check that addCheck fills in.
 */
package cn.galnofen.sdk.ds4000.pstn.in;

/**
 * Describe:处理协议中的特殊数据处理
 */
class MessageUtil {

    /**
     * 传入的参数已经是完整的GroupID + SubID + Data
     */
    static byte[] makeMessages(byte groupID, byte subID, byte[] data) {
        int dataLength = data == null ? 0 : data.length;
        int totalLength = 2 + 1 + 1 + 1 + dataLength + 1;
        byte[] message = new byte[totalLength];
        //head
        message[0] = MessageCommand.Head_Android;
        message[1] = MessageCommand.Head_PSTN;
        // Stores totalLength - 3, the count from groupID through check; the field is one byte, so
        // from 253 data bytes upward the value wraps past 255.
        message[2] = (byte) (totalLength - 3);
        message[3] = groupID;
        message[4] = subID;
        if (notEmpty(data)) {
            System.arraycopy(data, 0, message, 5, dataLength);
        }
        addCheck(message);
        return message;
    }

    private static boolean notEmpty(byte[] data) {
        return data != null && data.length > 0;
    }

    /**
     * 给最尾部添加一个check码
     */
    private static void addCheck(byte[] message) {
        // XORs from index 2, the length byte, up to the byte before the check, skipping both
        // headers. Bytes are sign-extended to int, but the final cast keeps only the low 8 bits,
        // so the sign does not matter. For phone "1": 0x04 ^ 0x65 ^ 0x00 ^ 0x31 = 0x50.
        int pos = message.length - 1;
        int check = 0;
        for (int i = 2; i < pos; i++) {
            check = check ^ message[i];
        }
        message[pos] = (byte) check;
    }

    /**
     * 和makeMessages相同，只是两个头字节的顺序相反
     */
    private static byte[] makeTestMessages(byte groupID, byte subID, byte[] data) {
        int dataLength = data == null ? 0 : data.length;
        int totalLength = 2 + 1 + 1 + 1 + dataLength + 1;
        byte[] message = new byte[totalLength];
        //head
        message[0] = MessageCommand.Head_PSTN;
        message[1] = MessageCommand.Head_Android;
        message[2] = (byte) (totalLength - 3);
        message[3] = groupID;
        message[4] = subID;
        if (notEmpty(data)) {
            System.arraycopy(data, 0, message, 5, dataLength);
        }
        addCheck(message);
        return message;
    }

    /**
     * 打印出完整的数组用于查看指令表示的意义
     * 只负责打印，并不负责换行
     */
    static String print(byte[] message) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (message != null && message.length > 0) {
            for (int i = 0; i < message.length; i++) {
                sb.append("0x")
                        .append(Integer.toHexString(message[i] & 0xff).toUpperCase())
                        .append(",");
            }
            // Removes the trailing comma; this is skipped for null or empty input, which prints
            // {};.
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("}").append(";");
        return sb.toString();
    }
}
