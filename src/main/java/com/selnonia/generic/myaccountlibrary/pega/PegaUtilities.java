/*
 * Stores and looks up offers in a PegaAccountOfferList by min, by action and sub-action, or by all
 * three. Each lookup scans the list in order and takes the first match. addOffer time-stamps a new
 * offer and swaps it in for the min's existing entry, setOfferStatus edits that entry in place,
 * and getMinPegaOffer can reject the entry once it is 30 minutes old. Fixed action/sub-action
 * pairs decide which offers are supported, and accepted enrollment offers become brand-prefixed
 * deep-link view intents.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import android.content.Intent;
import android.net.Uri;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import java.util.Calendar;
import java.util.Date;

public class PegaUtilities {

    //used to find existing offer saved for a min
    public static PegaAccountOfferList.PegaOffer getMinPegaOffer(String min, boolean validOfferRequired, PegaAccountOfferList pegaOfferList){

        PegaAccountOfferList.PegaOffer pegaOffer = null;

        int offerIndex = getOfferIndex(min, pegaOfferList);

        if(offerIndex == -1){
            return null;
        }

        // offer must be within 30 mins
        Date now = Calendar.getInstance().getTime();
        // Date.getTime() differences are in milliseconds, so 1,800,000 is 30 minutes.
        long secondsBetweenTimeStamps = 1800000;
        // The age check applies only when validOfferRequired is true; otherwise the stored offer
        // is returned however old. Example: an offer stamped 31 minutes ago gives 1,860,000 >=
        // 1,800,000 and is rejected.
        if(((now.getTime() - pegaOfferList.getPegaOfferList().get(offerIndex).getTimeStamp().getTime()) >= secondsBetweenTimeStamps) && validOfferRequired){
            return null;
        }
        else{
            pegaOffer = pegaOfferList.getPegaOfferList().get(offerIndex);
        }

        return pegaOffer;

    }

    // no time limit
    public static PegaAccountOfferList.PegaOffer getActionPegaOffer(String action, String subAction, PegaAccountOfferList pegaOfferList){

        PegaAccountOfferList.PegaOffer pegaOffer = null;

        // Matches on action and sub-action only, so when several mins hold the same kind of offer,
        // the one earliest in the list is returned.
        int offerIndex = getOfferActionIndex(action, subAction, pegaOfferList);

        if(offerIndex == -1){
            return null;
        }

        pegaOffer = pegaOfferList.getPegaOfferList().get(offerIndex);

        return pegaOffer;

    }

    public static PegaAccountOfferList.PegaOffer getMinAndActionPegaOffer(String min, String action, String subAction, PegaAccountOfferList pegaOfferList){

        PegaAccountOfferList.PegaOffer pegaOffer = null;

        int offerIndex = getOfferMinAndActionIndex(min, action, subAction, pegaOfferList);

        if(offerIndex == -1){
            return null;
        }

        pegaOffer = pegaOfferList.getPegaOfferList().get(offerIndex);

        return pegaOffer;
    }

    // sets the status of the offer saved for a min
    public static PegaAccountOfferList.PegaOffer setOfferStatus(String min, String status, PegaAccountOfferList pegaOfferList){

        // Only the first entry for the min is updated; when there is none, or the list is null,
        // nothing changes and null is returned.
        int offerIndex = getOfferIndex(min, pegaOfferList);

        if(offerIndex == -1){
            return null;
        }

        pegaOfferList.getPegaOfferList().get(offerIndex).setOfferStatus(status);

        return pegaOfferList.getPegaOfferList().get(offerIndex);

    }

    public static PegaAccountOfferList.PegaOffer addOffer(String min, Offer offer, PegaAccountOfferList pegaOfferList) {

        PegaAccountOfferList.PegaOffer newPegaOffer = new PegaAccountOfferList.PegaOffer();
        newPegaOffer.setMin(min);
        newPegaOffer.setOffer(offer);
        // The stamp is taken now, which restarts the 30-minute window checked by getMinPegaOffer.
        newPegaOffer.setTimeStamp(Calendar.getInstance().getTime());

        int offerIndex = getOfferIndex(min, pegaOfferList);
        if(offerIndex == -1){
            pegaOfferList.getPegaOfferList().add(newPegaOffer);
        }
        else {
            // The old entry is removed and the new one appended, so a replaced offer moves to the
            // end of the list instead of keeping its position.
            pegaOfferList.getPegaOfferList().remove(offerIndex);
            pegaOfferList.getPegaOfferList().add(newPegaOffer);
        }

        return newPegaOffer;

    }

    private static int getOfferIndex(String min, PegaAccountOfferList pegaOfferList){

        // A null list counts as no match, so the index is -1 and the public lookups return null.
        if(pegaOfferList != null) {
            for (int i = 0; i < pegaOfferList.getPegaOfferList().size(); i++) {
                if (pegaOfferList.getPegaOfferList().get(i).getMin().equals(min)) {
                    return i;
                }
            }
        }

        return -1;
    }

    private static int getOfferActionIndex(String action, String subAction, PegaAccountOfferList pegaOfferList){

        if(pegaOfferList != null) {
            for (int i = 0; i < pegaOfferList.getPegaOfferList().size(); i++) {
                if (pegaOfferList.getPegaOfferList().get(i).getOffer().getAction().equals(action) && pegaOfferList.getPegaOfferList().get(i).getOffer().getSubAction().equals(subAction)) {
                    return i;
                }
            }
        }

        return -1;
    }

    private static int getOfferMinAndActionIndex(String min, String action, String subAction, PegaAccountOfferList pegaOfferList){

        if(pegaOfferList != null) {
            for (int i = 0; i < pegaOfferList.getPegaOfferList().size(); i++) {
                if (pegaOfferList.getPegaOfferList().get(i).getMin().equals(min) && pegaOfferList.getPegaOfferList().get(i).getOffer().getAction().equals(action) && pegaOfferList.getPegaOfferList().get(i).getOffer().getSubAction().equals(subAction)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * These are parallel arrays: index i of the action array pairs with index i of the sub-action
     * array, so the supported pairs are Enrollment/AutoRefill and Enrollment/Rewards.
     */
    private static String[] supportedPairAction = {"Enrollment", "Enrollment"};
    private static String[] supportedPairSubAction = {"AutoRefill", "Rewards"};

    private static String[] oneClickPairAction = {"Upsell"};
    private static String[] oneClickPairSubAction = {"PlanRefill"};

    public static boolean isOfferSupported(Offer offer) {

        // The loop runs over the action array's length, so both arrays must stay the same length.
        // Example: Enrollment with Rewards fails at i = 0 on the sub-action and matches at i = 1.
        for(int i = 0; i < supportedPairAction.length; i++) {
            if (offer.getAction().equals(supportedPairAction[i]) && offer.getSubAction().equals(supportedPairSubAction[i])) {
                return true;
            }
        }

        return false;
    }

    public static boolean isOneClickOfferSupported(Offer offer) {

        for(int i = 0; i < oneClickPairAction.length; i++) {
            if (offer.getAction().equals(oneClickPairAction[i]) && offer.getSubAction().equals(oneClickPairSubAction[i])) {
                return true;
            }
        }

        return false;
    }

    private static String getDeepLinkPrefix(){

        String result = "";

        // Brands not listed here leave the prefix as an empty string.
        switch(GlobalLibraryValues.getBrand()){
            case "SELNONIA":
                result = "selnonia";
                break;
            case "NET10":
                result = "net10";
                break;
            case "TOTAL_WIRELESS":
                result = "total";
                break;
            case "SIMPLE_MOBILE":
                result = "simple";
                break;
        }

        return result;

    }

    public static Intent getPegaAcceptDeeplink(String min, String action, String subAction){

        String deeplink = "";
        // Only Enrollment with AutoRefill or Rewards sets a link; Engagement, other actions and
        // other sub-actions leave it empty, and the method returns null.
        switch (action){

            case "Engagement":

                break;

            case "Enrollment":

                switch (subAction){
                    case "AutoRefill":
                        deeplink = String.format("%s.myaccount://uaship/enrolAutoRefill?DEVICE_ID=%s", getDeepLinkPrefix(), min);
                        break;
                    case "Rewards":
                        deeplink = String.format("%s.myaccount://uaship/enrollAugeoRewards", getDeepLinkPrefix());
                        break;
                }

                break;

        }

        if(deeplink != ""){
            Uri uri = Uri.parse(deeplink);
            // ACTION_VIEW with the custom-scheme URI lets Android route the intent to an activity
            // that registers that scheme.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            return intent;
        }

        return null;
    }

}
