/*
 * Process-wide holder for the logged-in user's UserInfoModel. It is created lazily with
 * double-checked locking on a volatile field, so all callers share one instance, and the model
 * stays null until setmLoginModel is called.
 */
package news.yxd.com.chargesdk.connect;

import news.yxd.com.chargesdk.bean.UserInfoModel;

/**
 * 功能：User <br/>
 */

public class UserInfoIntance {
    private UserInfoModel mLoginModel;
    // 单例模式实现 区分全局变量
    private static volatile UserInfoIntance singleton;

    private UserInfoIntance() {
    }

    public static UserInfoIntance getInstance() {
        if (singleton == null) {
            synchronized (UserInfoIntance.class) {
                if (singleton == null) {
                    singleton = new UserInfoIntance();
                }
            }
        }
        return singleton;
    }

    public void setmLoginModel(UserInfoModel mLoginModel) {
        this.mLoginModel = mLoginModel;
    }

    public UserInfoModel getmLoginModel() {
        return mLoginModel;
    }

}
