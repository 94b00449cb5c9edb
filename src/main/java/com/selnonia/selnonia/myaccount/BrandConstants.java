/*
 * Collects the brand's fixed settings in one place: an access key, a library key, OAuth client ids
 * and secrets for three client variants, a web scope, and paired balance thresholds.
 * MyAccountApplication copies these into global settings at startup, except the access key, which
 * the shown code does not read. Every member is a compile-time constant, and the class is final.
 */
package com.selnonia.selnonia.myaccount;

public final class BrandConstants {

    /**
     * Built from concatenated lines, each ending in "\n", so the value keeps its line breaks.
     */
    public static final String PULSE_UA_ID_ACCESS_KEY = "LQZaqKJEybZKJKRXZwOXkIAqDLFcsubDqThzw2npyurexcnbWcU22iwz767YuNbr\n" +
            "85yByrnYwz1FM+GOx9KKwqk4YrKlWIUme/IGj7SyDzEASC3tYLZWOXHta45LEPCj\n" +
            "kBamSS/g3EITAhls/+Fo0xcw5iX3Yceb0KFWcDeTsgThNVsy8sg9469BztGcIzGe\n" +
            "yrJJ9fpwLWkISSuknHsvex2vlcOwLp4vJ/ImnSASKM3MLuSjeRAcy683IwzvN3V0\n" +
            "KyREL5w8uHXgN3YFzj4fjeawGsCYTLKmPi8YEDiOBDatSMLYRI5sN9PCUDQqlq0Q\n" +
            "o93qNSfgfMC9rm9vd795Pz/H10FqMCjjClJNXwCxvvIDAHbLlYKuTwVm+KMnFLRV\n" +
            "vC4ImYvresJtaUTPm2/MbqfEU0pYnlXswlrdHTmeDgQVXLjAyjwylMrFf2vimEdQ\n" +
            "qXi8obLOX8Z0C5Mb8lFjxc/tPd/FiBp7mTVtq200bhpnNiACNs6zkHxzO1AOwei3\n" +
            "upiGFU/rliDFNcabuk6Ryv2NiZJcvMYsjocvZSK6v6Xh/00bI9OZRZo7W5gM52eA\n" +
            "TpUSo3p4w3833dDs5pwoItd4iB05qiOcSABSh1S2d+kh2tpUwFP8p0jC40OslYjv\n" +
            "3YyFCobNxoO0qTtuDPNNgEAmFBpPj14n9jibY/LEIQW6H1VtUBg57+oNnfKAY108\n" +
            "Fp5Og1wGylNnOHSenV5ClWlLWT2MKD6WGwLdUHNg54CjDTJ86nqN+JEH7KCs8zYU\n" +
            "QJARzC02RzU4qeEv0e/7xrFYFH+NgPILFfq5jqq2MIfVQx34AgqfdztVLjUv/TR7\n" +
            "Kh9cosXzWcyDBiK9wY670US4reFTNPDFLwdkt61OJxJ+WGG9O0m8P0Ex+amftia1\n" +
            "J8mU5BpwcrEuldR32nVDq6qxQcv19MJrwDA87uWvF8T/tcYj8Q0JyFz64xYKbfSu\n" +
            "oPDO+Xr3sN6Z6e6ISZXf8izVwLztOmeDAoUAgmLb0r2kZRIoCYJFV0ueFKDCf5xw\n" +
            "q6oK0nu8gcIJL9Zo7WaOu9kDVmR+MYd5yi/HUbJM057X28kEBraWq6kaz+VRPFi2\n" +
            "KR2/daT0z7T9X4aBOZTH+LAn/3MZBjdOaJAYiZPTXWD3HIZJbpbxXOYsKdFt93LG\n" +
            "LW9fdvdn2bqhW4uen6HYeeocuUBH0KtTvjE4m0mFqxB8Sdyane1zEt0szLHWEYt0\n" +
            "2Hdrb/qXLwEk0Cho44Ok6CS7pJ7xE0PHfhYlgx6Vu3GFjpHSbDSQPLnrgCCfWubN\n" +
            "1Qjm7Qq4oHtU1vWSHRpDX/sWxyVDNA5UGRhNMT8XvZjXudZ5X2Z3HZEjtGZIDiHK\n" +
            "JFs1XoUxM1JUElzanOhOWg==";
    public static final String BXLIBRARY_KEY =
            "YOUR_BX_LIBRARY_KEY";
    /**
     * The RO1 id and secret go to the plain RO OAuth setters, and the RO2 pair goes to the RONS
     * setters.
     */
    public static final String CLIENT_ID_RO1 = "YOUR_CLIENT_ID_RO";
    public static final String CLIENT_SECRET_RO1 = "YOUR_CLIENT_SECRET";

    public static final String CLIENT_ID_RO2 = "YOUR_CLIENT_ID_RO_NS";
    public static final String CLIENT_SECRET_RO2 = "YOUR_CLIENT_SECRET";

    /**
     * The limited-client id and secret are empty strings, and startup passes them to
     * GlobalOauthValues as they are.
     */
    public static final String CLIENT_ID_RO_LIMITED = "";
    public static final String CLIENT_SECRET_RO_LIMITED = "";

    /**
     * Passed to GlobalOauthValues.setWebAuthROScope at startup.
     */
    public static final String RO_WEB_SCOPE = "TF-AEM-WEB";

    public static final String CCU_CLIENT_ID = "YOUR_CCU_CLIENT_ID";
    public static final String CCP_CLIENT_ID = "YOUR_CCP_CLIENT_ID";

    /**
     * Each low/very-low pair keeps the very-low value under the low one: 20 and 10 for data, SMS
     * and minutes, and 14 and 7 for service days.
     */
    public static final int DATA_LOW_BALANCE_THRESHOLD = 20;
    public static final int DATA_VERY_LOW_BALANCE_THRESHOLD = 10;
    public static final int SMS_LOW_BALANCE_THRESHOLD = 20;
    public static final int SMS_VERY_LOW_BALANCE_THRESHOLD = 10;
    public static final int MINUTES_LOW_BALANCE_THRESHOLD = 20;
    public static final int MINUTES_VERY_LOW_BALANCE_THRESHOLD = 10;
    public static final int SERVICE_DAYS_LOW_THRESHOLD = 14;
    public static final int SERVICE_DAYS_VERY_LOW_THRESHOLD = 7;
}
