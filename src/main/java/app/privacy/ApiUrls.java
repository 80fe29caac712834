/*
 * Holds two reassignable static endpoint addresses, one for version information and one for the
 * applets list.
 */
package app.privacy;

public class ApiUrls {
    /**
     *  版本信息【get】
     */
    public static String versionUrl = "http://appapi.sample-shop.example/index/version";

    /**
     * 应用【get】小程序地址
     */
    public static String appletsUrl = "http://appapi.sample-shop.example/index/applets";
}
