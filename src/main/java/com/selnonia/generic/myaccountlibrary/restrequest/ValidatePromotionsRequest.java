/*
 * Validates a promotion code as the app (CCU token). The device, transaction details, brand and
 * cart are built into one JSON object, which is wrapped under validatePromotionRequest and POSTed
 * to the brand's VALIDATE_PROMOTIONS URL. The raw response body is returned for the caller to
 * read.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Checks a promotion code for a transaction (e.g. a PIN redemption or activation) on a device,
 * with what is in the cart.
 */
public class ValidatePromotionsRequest extends SpiceRequest<String> {
    private final String esn;
    private final String min;
    private final String promoCode;
    private final String transactionType;
    private final String purchasePrice;
    private final RequestValidatePromotions.ValidatePromotionRequest.Cart cart;

    public ValidatePromotionsRequest(String esn, String min, String promoCode, String transactionType, String purchasePrice,
                                     RequestValidatePromotions.ValidatePromotionRequest.Cart cart) {
        super(String.class);
        this.esn = esn;
        this.min = min;
        this.promoCode = promoCode;
        this.transactionType = transactionType;
        this.purchasePrice = purchasePrice;
        this.cart = cart;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // NON_NULL applies when the cart is converted below, so cart fields that are null are left
        // out of its JSON tree.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        ObjectNode request = mapper.createObjectNode();
        // These puts store a null String as a JSON null node in the tree.
        request.put("esn", esn);
        request.put("min", min);
        request.put("promoCode", promoCode);
        request.put("transactionType", transactionType);
        request.put("purchasePrice", purchasePrice);
        // purchasePrice is sent as text, not as a number, exactly as it was passed in.
        request.put("brand", GlobalLibraryValues.getBrand());
        request.set("cart", mapper.valueToTree(cart));
        ObjectNode body = mapper.createObjectNode();
        // The final body has the shape {"validatePromotionRequest": {"esn": ..., ..., "cart":
        // {...}}}.
        body.set("validatePromotionRequest", request);
        String url = RestfulURL.getUrl(RestfulURL.VALIDATE_PROMOTIONS, GlobalLibraryValues.getBrand());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
