package cn.solbedor.mobile.tecent.huiyan.constance;

/**
 * initByWrap sends every value other than Will and Face to initAdvSdk.
 */
public enum InstanceType {
    /**对应 initSdk**/
    Face,
    /**对应 initAdvSdk**/
    FaseAdv,
    /**对应 initWillSdk**/
    Will;
}
