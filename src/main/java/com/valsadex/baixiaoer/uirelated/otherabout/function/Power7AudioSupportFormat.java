package com.valsadex.baixiaoer.uirelated.otherabout.function;

/**
 * 固件上报的型号(product)与 App 内型号标签的对应关系。
 * The tags are the ones the add-device screens pass on ("TOMLOVDM1", "ms4", ..., "w05a"); a
 * product names its model in upper case ("MS4", "W05A"; W01A is the TOMLOVDM1 hardware), so the
 * match ignores case. The USB camera's fixed product is its own tag, and any other product is a
 * public BK firmware, tagged "bk-public". Never returns null.
 */
public class Power7AudioSupportFormat {

    private static final String USB_MODEL = "TYPE-C/Micro USB";
    private static final String BK_PUBLIC_MODEL = "bk-public";

    // {firmware product, model tag}
    private static final String[][] PRODUCT_MODELS = {
            {"TOMLOVDM1", "TOMLOVDM1"},
            {"W01A", "TOMLOVDM1"},
            {"MS4", "ms4"},
            {"MS2", "ms2"},
            {"WIFI30", "wifi30"},
            {"CM2", "cm2"},
            {"MS5", "ms5"},
            {"F1", "f1"},
            {"B3", "b3"},
            {"W05A", "w05a"},
    };

    public static String getDeviceModelAlias(String product) {
        String name = product == null ? "" : product.trim();
        if (USB_MODEL.equalsIgnoreCase(name)) {
            return USB_MODEL;
        }
        for (String[] productModel : PRODUCT_MODELS) {
            if (productModel[0].equalsIgnoreCase(name)) {
                return productModel[1];
            }
        }
        return BK_PUBLIC_MODEL;
    }
}
