/*
 * Holds app-wide values: the screen size taken from App, a 1000f maximum for brightness and for
 * color temperature, and a URL app name chosen from the package name.
 */
package com.torsavik.cxwblelight.macro;

import com.torsavik.cxwblelight.app.App;

public class Macro {

    /**
     * Being final, these keep the values they had when Macro was initialized.
     */
    public static final int SCREEN_WIDTH = App.SCREEN_WIDTH;
    public static final int SCREEN_HEIGHT = App.SCREEN_HEIGHT;
    /**
     * Starts with the value mapped to com.torsavik.cxwblelight, so it is set even if setUrlAppName
     * is never called.
     */
    public static String URL_APP_NAME = "zhijia";
    public static final float BRIGHTNESS_MAX = 1000f;
    public static final float COLORTEMP_MAX = 1000f;

    /**
     * Matching is exact and case-sensitive; an unknown package leaves URL_APP_NAME as it was, and
     * a null name throws NullPointerException.
     */
    public static void setUrlAppName(String packageName){

        if(packageName.equals("com.torsavik.cxwblelight")){
            URL_APP_NAME = "zhijia";
        }else if(packageName.equals("com.torsavik.zhiguang")){
            URL_APP_NAME = "zhiguang";
        }else if(packageName.equals("com.torsavik.zhilian")){
            URL_APP_NAME = "zhilian";
        }else if(packageName.equals("com.torsavik.bulletLightingZDTVR")){
            URL_APP_NAME = "bulletLightingZDTVR";
        }else if(packageName.equals("com.torsavik.zhichuang")){
            URL_APP_NAME = "zhichuang";
        }else if(packageName.equals("com.torsavik.zhiliang")){
            URL_APP_NAME = "zhiliang";
        }else if(packageName.equals("com.torsavik.zhitong")){
            URL_APP_NAME = "zhitong";
        }else if(packageName.equals("com.torsavik.com.cxw.artlighting")){
            URL_APP_NAME = "artlighting";
        }else if(packageName.equals("com.torsavik.brightlighting")){
            URL_APP_NAME = "brightlighting";
        }else if(packageName.equals("com.torsavik.evs")){
            URL_APP_NAME = "evs";
        }else if(packageName.equals("com.torsavik.hilightpro")){
            URL_APP_NAME = "hilightpro";
        }

    }

}
