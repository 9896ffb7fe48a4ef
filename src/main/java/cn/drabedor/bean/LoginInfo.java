/*
 * Holds eight String fields: a response code and description, the current and last login dates, an
 * authentication flag, a merchant id and name, and a session id. It is a plain holder with two
 * constructors and one getter and setter per field. Nothing is validated or derived.
 */
package cn.drabedor.bean;

public class LoginInfo {
    private   String currentDate;
    private   String isAuthentication;
    private   String lastLoginDate;
    private   String merId;
    private   String merName;
    private   String respCode;
    private   String respDesc;
    /**
     * Stored as given; this class neither checks nor clears it, so how long it stays valid is up
     * to the caller.
     */
    private   String sessionId;

    public LoginInfo(){

    }

    /**
     * Parameters follow field order. All eight are Strings, so a misordered call compiles and
     * silently stores wrong values.
     */
    public LoginInfo(String currentDate, String isAuthentication, String lastLoginDate, String merId, String merName, String respCode, String respDesc, String sessionId) {
        this.currentDate = currentDate;
        this.isAuthentication = isAuthentication;
        this.lastLoginDate = lastLoginDate;
        this.merId = merId;
        this.merName = merName;
        this.respCode = respCode;
        this.respDesc = respDesc;
        this.sessionId = sessionId;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
