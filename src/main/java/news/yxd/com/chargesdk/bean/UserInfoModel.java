/*
 * Plain holder for a user profile, filled and read through getters and setters that copy values
 * straight in and out with no checks or conversion. Apart from communityId every field is a
 * String, and no field is derived from another.
 */
package news.yxd.com.chargesdk.bean;

public class UserInfoModel {

    /**
     * Every String field starts as "", so a getter returns "" rather than null until its setter
     * runs; passing null to a setter does store null.
     */
    private String bindMobile = "";
    private String sex = "";
    private String cName = "";
    private String id = "";
    private String carNo = "";
    private String aName = "";
    private String pName = "";
    private String carImg = "";
    private String nick = "";
    private String address = "";
    private String userName = "";
    private String communityName = "";
    private String imageURL = "";
    private String mobile = "";
    /**
     * The only non-String field; it starts at 0, which a caller cannot tell apart from a real
     * community ID of 0.
     */
    private int communityId;
    private String tag = "";
    private String password = "";
    private String email = "";
    private String created = "";
    private String lastLoginTime = "";
    private String remark = "";
    private String machineCode = "";
    private String payPwd = "";
    private String IDCard = "";
    private String rongToken = "";
    private String status = "";
    /**
     * setaName and setAName both write this same aName field, so a value set through either
     * spelling is read back by getaName and getAName alike.
     */
    public void setaName(String aName) {
        this.aName = aName;
    }
    /**
     * Lowercase twin of setCName; both assign cName, and whichever runs last wins.
     */
    public void setcName(String cName) {
        this.cName = cName;
    }
    /**
     * Same field as setPName, so getpName and getPName always agree.
     */
    public void setpName(String pName) {
        this.pName = pName;
    }
    /**
     * status is free text like the other profile fields, and nothing here limits it to known
     * values.
     */
    public void setStatus(String status) {
        this.status = status;
    }
    public String getaName() {
        return aName;
    }
    public String getcName() {
        return cName;
    }
    public String getpName() {
        return pName;
    }
    public String getStatus() {
        return status;
    }
    /**
     * password is stored and returned exactly as given, with no hashing or masking in this class.
     */
    public void setPassword(String password) {
        this.password = password;
    }
    public String getPassword() {
        return password;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getEmail() {
        return email;
    }
    public void setCreated(String created) {
        this.created = created;
    }
    public String getCreated() {
        return created;
    }
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
    public String getLastLoginTime() {
        return lastLoginTime;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getRemark() {
        return remark;
    }
    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }
    public String getMachineCode() {
        return machineCode;
    }
    /**
     * payPwd is separate from password: each has its own setter and getter, and neither updates
     * the other.
     */
    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
    public String getPayPwd() {
        return payPwd;
    }
    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }
    public String getIDCard() {
        return IDCard;
    }
    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }
    public String getRongToken() {
        return rongToken;
    }
    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }
    public String getBindMobile() {
        return bindMobile;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getSex() {
        return sex;
    }
    /**
     * Uppercase form of the cName accessors; getCName returns whatever setcName or setCName last
     * stored.
     */
    public void setCName(String cName) {
        this.cName = cName;
    }
    public String getCName() {
        return cName;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }
    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
    public String getCarNo() {
        return carNo;
    }
    /**
     * Writes the same aName field as setaName.
     */
    public void setAName(String aName) {
        this.aName = aName;
    }
    public String getAName() {
        return aName;
    }
    /**
     * Writes the same pName field as setpName, so getpName sees the value too.
     */
    public void setPName(String pName) {
        this.pName = pName;
    }
    public String getPName() {
        return pName;
    }
    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }
    public String getCarImg() {
        return carImg;
    }
    public void setNick(String nick) {
        this.nick = nick;
    }
    public String getNick() {
        return nick;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserName() {
        return userName;
    }
    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }
    public String getCommunityName() {
        return communityName;
    }
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
    public String getImageURL() {
        return imageURL;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }
    /**
     * Takes an int, unlike the other setters, so a caller holding the ID as text must parse it
     * first.
     */
    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }
    public int getCommunityId() {
        return communityId;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public String getTag() {
        return tag;
    }
}
