/*
 * Four properties describe one operation: its label, whether it succeeded, extra information and
 * the caller's key; toString prints all four.
 */
package com.chinamobile.epic.log;

/**
 * 一条操作日志，由LogRecorder生成并发送给日志服务
 */
public class OperateLog {

    private String operate;

    private boolean result;

    private String info;

    /**
     * OperateLogTest expects this to hold the Authorization header value sent with the call.
     */
    private String authorKey;

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAuthorKey() {
        return authorKey;
    }

    public void setAuthorKey(String authorKey) {
        this.authorKey = authorKey;
    }

    @Override
    public String toString() {
        // A null field prints as the word null.
        return "OperateLog{operate=" + operate + ", result=" + result + ", info=" + info + ", authorKey=" + authorKey + "}";
    }
}
