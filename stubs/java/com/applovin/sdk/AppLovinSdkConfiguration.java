/* Stand-in for AppLovin MAX's AppLovinSdkConfiguration, not the real SDK: an empty configuration handed to the
   SdkInitializationListener. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
