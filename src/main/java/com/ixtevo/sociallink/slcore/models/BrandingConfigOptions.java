/*
 * Turns branding JSON into ready-to-use colors and image URLs. createInstance parses the string
 * fields with Gson and falls back to an empty instance. It then builds colorMap once, using
 * Context resources for defaults. getColorOption only reads that map. Each of the ten color keys
 * always ends up with a value, either the parsed string or the matching R.color default. The three
 * URL strings are returned raw by their getters. toJson writes the parsed state back out.
 */
package com.ixtevo.sociallink.slcore.models;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixtevo.sociallink.slcore.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BrandingConfigOptions implements Serializable{

    /**
     * Raw color strings as received. They are parsed only in createColorMapping.
     */
    @SerializedName("MenuActiveColor")
    String menuActiveColor;
    @SerializedName("ButtonActiveBackgroundColor")
    String buttonActiveBackgroundColor;
    @SerializedName("ButtonActiveBorderColor")
    String buttonActiveBorderColor;
    @SerializedName("ButtonActiveTextColor")
    String buttonActiveTextColor;
    @SerializedName("ButtonBackgroundColor")
    String buttonBackgroundColor;
    @SerializedName("ButtonBorderColor")
    String buttonBorderColor;
    @SerializedName("ButtonTextColor")
    String buttonTextColor;
    @SerializedName("TopBarBackgroundColor")
    String topBarBackgroundColor;
    @SerializedName("TopBarTextColor")
    String topBarTextColor;
    @SerializedName("HyperlinkColor")
    String hyperlinkColor;
    @SerializedName("LogoUrl")
    String logoUrl;
    @SerializedName("BackgroundImageUrl")
    String backgroundImageUrl;
    @SerializedName("SplashImageUrl")
    String splashImageUrl;


    /**
     * Built by createInstance. A default Gson also writes it in toJson, keyed by enum name, and
     * createInstance rebuilds it after parsing anyway.
     */
    private Map<BrandingOptionKey, Integer> colorMap = null;

    /**
     * Private, so callers must go through createInstance and colorMap is always built. Gson can
     * still call it reflectively.
     */
    private BrandingConfigOptions(){

    }


    /**
     * Null, empty or "null" JSON gives all default colors, the same as a blank brand.
     */
    public static final BrandingConfigOptions createInstance(Context context, String optionsJson){

        BrandingConfigOptions options = null;

        // Malformed JSON is not caught here. The exception from fromJson reaches the caller.
        if(optionsJson != null && !optionsJson.isEmpty()){

            // Gson returns null for JSON text such as "null"; that gives the defaults too.
            options = new Gson().fromJson(optionsJson,BrandingConfigOptions.class);

        }
        if(options == null){
            options = new BrandingConfigOptions();
        }

        // Runs on both the parsed and the default path, after parsing, because the map is derived
        // from the string fields.
        options.initColorMap(context);

        return options;
    }

    private void initColorMap(Context context){
        this.colorMap = createColorMapping(context);
    }
    public String toJson(){
        return new Gson().toJson(this,BrandingConfigOptions.class);
    }

    /**
     * Returns an ARGB int for the ten color keys. LogoUrl, BackgroundImageUrl and SplashImageUrl
     * are never put in the map, so they give null.
     */
    public Integer getColorOption(BrandingOptionKey brandingOptionKey){
        return this.colorMap.get(brandingOptionKey);
    }


    /**
     * Each color is tried on its own, so one bad value does not affect the others. For example,
     * "#336699" parses to 0xFF336699, while null, "" or "#33" throws and that key gets its
     * resource color.
     */
    private Map<BrandingOptionKey, Integer> createColorMapping(Context context){
        Map<BrandingOptionKey, Integer> map = new HashMap<>();

        try{
            map.put(BrandingOptionKey.MenuActiveColor, Color.parseColor(menuActiveColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.MenuActiveColor, context.getResources().getColor(R.color.branding_menu_color_active));
        }

        try{
            map.put(BrandingOptionKey.ButtonActiveBackgroundColor, Color.parseColor(buttonActiveBackgroundColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.ButtonActiveBackgroundColor, context.getResources().getColor(R.color.branding_button_background_color_active));
        }

        try{
            map.put(BrandingOptionKey.ButtonActiveBorderColor, Color.parseColor(buttonActiveBorderColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.ButtonActiveBorderColor, context.getResources().getColor(R.color.branding_button_border_color_active));
        }


        try{
            map.put(BrandingOptionKey.ButtonActiveTextColor, Color.parseColor(buttonActiveTextColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.ButtonActiveTextColor, context.getResources().getColor(R.color.branding_button_text_color_active));
        }

        try{
            map.put(BrandingOptionKey.ButtonBackgroundColor, Color.parseColor(buttonBackgroundColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.ButtonBackgroundColor, context.getResources().getColor(R.color.branding_button_background_color));
        }


        try{
            map.put(BrandingOptionKey.ButtonBorderColor, Color.parseColor(buttonBorderColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.ButtonBorderColor, context.getResources().getColor(R.color.branding_button_border_color));
        }


        try{
            map.put(BrandingOptionKey.ButtonTextColor, Color.parseColor(buttonTextColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.ButtonTextColor, context.getResources().getColor(R.color.branding_button_text_color));
        }


        try{
            map.put(BrandingOptionKey.TopBarBackgroundColor, Color.parseColor(topBarBackgroundColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.TopBarBackgroundColor, context.getResources().getColor(R.color.branding_topbar_background_color));
        }


        try{
            map.put(BrandingOptionKey.TopBarTextColor, Color.parseColor(topBarTextColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.TopBarTextColor, context.getResources().getColor(R.color.branding_topbar_text_color));
        }


        try{
            map.put(BrandingOptionKey.HyperlinkColor, Color.parseColor(hyperlinkColor));
        }catch (Exception error){
            map.put(BrandingOptionKey.HyperlinkColor, context.getResources().getColor(R.color.branding_hyperlink_color));
        }

        return map;
    }



    public enum BrandingOptionKey{

        MenuActiveColor,
        ButtonActiveBackgroundColor,
        ButtonActiveBorderColor,
        ButtonActiveTextColor,
        ButtonBackgroundColor,
        ButtonBorderColor,
        ButtonTextColor,
        TopBarBackgroundColor,
        TopBarTextColor,
        HyperlinkColor,
        /**
         * These three keys have no map entry. Read them through the URL getters below.
         */
        LogoUrl,
        BackgroundImageUrl,
        SplashImageUrl,

    }

    /**
     * Raw strings, null when the JSON left them out. They are not checked.
     */
    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSplashImageUrl() {
        return splashImageUrl;
    }
}
