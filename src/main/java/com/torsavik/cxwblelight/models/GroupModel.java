/*
 * Holds the state of one group of devices as plain fields with getters and setters and no other
 * logic: identity and name, a JSON string, color-temperature, RGB and effect settings, on/off
 * switches, and integer codes for the group and device type. No setter checks its argument, so any
 * range a value must stay in is up to the callers. Every field except id has an initializer.
 */
package com.torsavik.cxwblelight.models;

public class GroupModel {
    /**
     * Codes 0 to 5 for deviceType; nothing ties the stored value to this list.
     */
    public static final int DEVICE_TYPE_NONE = 0;
    public static final int DEVICE_TYPE_CT = 1;
    public static final int DEVICE_TYPE_RGB = 2;
    public static final int DEVICE_TYPE_CTRGB = 3;
    public static final int DEVICE_TYPE_FAN = 4;
    public static final int DEVICE_TYPE_FAN_EE = 5;

    /**
     * Codes 0 to 12 for groupedType, plus -1, which is also its default.
     */
    public static final int GROUPED_TYPE_NONE = 0;
    public static final int GROUPED_TYPE_CONTROL = 1;
    public static final int GROUPED_TYPE_LIVINGROOM = 2;
    public static final int GROUPED_TYPE_MASTERBEDROOM = 3;
    public static final int GROUPED_TYPE_GUESTROOM = 4;
    public static final int GROUPED_TYPE_STUDY = 5;
    public static final int GROUPED_TYPE_KITCHEN = 6;
    public static final int GROUPED_TYPE_DININGROOM = 7;
    public static final int GROUPED_TYPE_TOILET = 8;
    public static final int GROUPED_TYPE_BEDROOM = 9;
    public static final int GROUPED_TYPE_CTRGB = 10;
    public static final int GROUPED_TYPE_FAN = 11;
    public static final int GROUPED_TYPE_FAN_EE = 12;
    public static final int GROUPED_TYPE_ADD_GROUP = -1;
    
    /**
     * Strings start as empty rather than null; the setters still accept null.
     */
    private String groupId = "";
    
    private String groupName = "";
    
    private String json = "";

    private int currentItem = 0;

    /**
     * colorTemp and each brightness field start at 500f, half of the 1000f BRIGHTNESS_MAX and
     * COLORTEMP_MAX in Macro.
     */
    private float colorTemp = 500f;
    private float colorTempBrightness = 500f; // 冷暖色温亮度控制值
    /**
     * Selection indexes start at -1 and segment indexes at 0, the same in the color-temperature,
     * RGB and effect blocks.
     */
    private int colorTempIndex = -1; // 冷暖色温索引
    private int colorTempModeIndex = -1;   // 冷暖色温模式选择索引
    private int colorTempSegmentedIndex = 0; // 冷暖色温分段
    /**
     * Boolean wrappers, unlike primitives, can be set to null; unboxing such a getter result into
     * boolean then throws NullPointerException.
     */
    private Boolean isColorTempOn = true;

    /**
     * rgb, rgbAngle and rgbActualRadius start at 0f and take any float.
     */
    private float rgb = 0f;
    private float rgbAngle = 0f;
    private float rgbActualRadius = 0f;
    private float rgbBrightness = 500f; // RGB亮度控制值
    private int rgbIndex = -1; // rgb颜色索引
    private int rgbModeIndex = -1; // rgb模式选择索引
    private int rgbSegmentedIndex = 0; // rgb分段
    private Boolean isRgbOn = true;

    private float brightness = 500f; // 亮度控制值
    private int index = -1;
    private int modeIndex = -1; // 灯效模式选择索引
    private int segmentedIndex = 0;// 灯效分段
    private float speed = 0f; // 灯效速度
    /**
     * A Long wrapper starting at 0L; setTimeInterval accepts null.
     */
    private Long timeInterval = 0L; // 定时时间间隔

    /**
     * All four switches start on except the aid switch.
     */
    private Boolean isOn = true; // 分组开关
    private Boolean isAidOn = false; // 助眠开关
    private Boolean isFanOn = true; // 风扇开关
    private Boolean isVoiceOn = true; // 语音开关

    /**
     * style starts at 0, and the isSelected and spread flags start false.
     */
    private int style = 0;
    private Boolean isSelected = false;
    private Boolean spread = false;

    /**
     * Starts as GROUPED_TYPE_ADD_GROUP, which is -1, until a setter changes it.
     */
    private int groupedType = GROUPED_TYPE_ADD_GROUP;

    /**
     * Starts as DEVICE_TYPE_CT, code 1.
     */
    private int deviceType = DEVICE_TYPE_CT;

    /**
     * The only field with no initializer, so getId returns null until setId is called.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * groupId is a String kept apart from the Long id; setting one does not touch the other.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getJson() {
        return json;
    }

    /**
     * Stored as given; the string is not parsed here.
     */
    public void setJson(String json) {
        this.json = json;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public float getColorTemp() {
        return colorTemp;
    }

    /**
     * Stored as given with no clamping, like every other setter.
     */
    public void setColorTemp(float colorTemp) {
        this.colorTemp = colorTemp;
    }

    public float getColorTempBrightness() {
        return colorTempBrightness;
    }

    public void setColorTempBrightness(float colorTempBrightness) {
        this.colorTempBrightness = colorTempBrightness;
    }

    public int getColorTempIndex() {
        return colorTempIndex;
    }

    public void setColorTempIndex(int colorTempIndex) {
        this.colorTempIndex = colorTempIndex;
    }

    public int getColorTempModeIndex() {
        return colorTempModeIndex;
    }

    public void setColorTempModeIndex(int colorTempModeIndex) {
        this.colorTempModeIndex = colorTempModeIndex;
    }

    public int getColorTempSegmentedIndex() {
        return colorTempSegmentedIndex;
    }

    public void setColorTempSegmentedIndex(int colorTempSegmentedIndex) {
        this.colorTempSegmentedIndex = colorTempSegmentedIndex;
    }

    /**
     * Boolean accessors keep the Is prefix of their field name; the setter parameters drop it.
     */
    public Boolean getIsColorTempOn() {
        return isColorTempOn;
    }

    public void setIsColorTempOn(Boolean colorTempOn) {
        isColorTempOn = colorTempOn;
    }

    public float getRgb() {
        return rgb;
    }

    public void setRgb(float rgb) {
        this.rgb = rgb;
    }

    public float getRgbAngle() {
        return rgbAngle;
    }

    public void setRgbAngle(float rgbAngle) {
        this.rgbAngle = rgbAngle;
    }

    public float getRgbActualRadius() {
        return rgbActualRadius;
    }

    public void setRgbActualRadius(float rgbActualRadius) {
        this.rgbActualRadius = rgbActualRadius;
    }

    public float getRgbBrightness() {
        return rgbBrightness;
    }

    public void setRgbBrightness(float rgbBrightness) {
        this.rgbBrightness = rgbBrightness;
    }

    public int getRgbIndex() {
        return rgbIndex;
    }

    public void setRgbIndex(int rgbIndex) {
        this.rgbIndex = rgbIndex;
    }

    public int getRgbModeIndex() {
        return rgbModeIndex;
    }

    public void setRgbModeIndex(int rgbModeIndex) {
        this.rgbModeIndex = rgbModeIndex;
    }

    public int getRgbSegmentedIndex() {
        return rgbSegmentedIndex;
    }

    public void setRgbSegmentedIndex(int rgbSegmentedIndex) {
        this.rgbSegmentedIndex = rgbSegmentedIndex;
    }

    public Boolean getIsRgbOn() {
        return isRgbOn;
    }

    public void setIsRgbOn(Boolean rgbOn) {
        isRgbOn = rgbOn;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getModeIndex() {
        return modeIndex;
    }

    public void setModeIndex(int modeIndex) {
        this.modeIndex = modeIndex;
    }

    public int getSegmentedIndex() {
        return segmentedIndex;
    }

    public void setSegmentedIndex(int segmentedIndex) {
        this.segmentedIndex = segmentedIndex;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Returns the wrapper, so callers unboxing it must handle null.
     */
    public Long getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(Long timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Returns the wrapper, which is null if setIsOn(null) was called.
     */
    public Boolean getIsOn() {
        return isOn;
    }

    public void setIsOn(Boolean on) {
        isOn = on;
    }

    public Boolean getIsAidOn() {
        return isAidOn;
    }

    public void setIsAidOn(Boolean aidOn) {
        isAidOn = aidOn;
    }

    public Boolean getIsFanOn() {
        return isFanOn;
    }

    public void setIsFanOn(Boolean fanOn) {
        isFanOn = fanOn;
    }

    public Boolean getIsVoiceOn() {
        return isVoiceOn;
    }

    public void setIsVoiceOn(Boolean voiceOn) {
        isVoiceOn = voiceOn;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean selected) {
        isSelected = selected;
    }

    public Boolean getSpread() {
        return spread;
    }

    public void setSpread(Boolean spread) {
        this.spread = spread;
    }

    public int getGroupedType() {
        return groupedType;
    }

    /**
     * Accepts any int; the GROUPED_TYPE constants are not enforced.
     */
    public void setGroupedType(int groupedType) {
        this.groupedType = groupedType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Accepts any int, including codes outside the DEVICE_TYPE list.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
