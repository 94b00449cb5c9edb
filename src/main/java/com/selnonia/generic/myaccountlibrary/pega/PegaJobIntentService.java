/*
 * Runs offer operations for a customer in the background and reports each outcome to a
 * ResultReceiver supplied by the caller. Callers use one of the three static enqueueWork
 * overloads, which pack the min, the offer action and subaction, the action name and the receiver
 * into Intent extras; onHandleWork unpacks them into fields and switches on the action name. Every
 * action first looks in the PegaAccountOfferList held by MyLibApplication. A get returns a cached
 * offer or posts a PegaOfferRequest, while reject, click and both accepts post a
 * PegaOutcomeRequest for a cached offer and fail if none is found. Each path ends in sendResult,
 * which writes the list back to the application and sends MSG_SUCCESS, or in sendFailure, which
 * sends MSG_FAILURE.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.MyLibApplication;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PegaJobIntentService extends JobIntentService {

    /**
     * JobIntentService expects one job id per service class, and all three enqueueWork overloads
     * pass this one, so every item goes into the same queue and is handled one after another.
     */
    static final int JOB_ID = 100188;
    /**
     * Static, so one logger writing to "MyAccount.txt" is shared by every instance of the service.
     */
    protected static SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    /**
     * Extra key for the ResultReceiver that onHandleWork reads into mReceiver.
     */
    public static final String MSG_HANDLER = "MessageHandler";
    /**
     * Result codes given to ResultReceiver.send: MSG_SUCCESS comes with a bundle, MSG_FAILURE with
     * a null bundle.
     */
    public static final int MSG_FAILURE = -1;
    public static final int MSG_SUCCESS = 1;
    /**
     * Intent extra keys for the request parameters; each overload sets only the keys it has, and
     * onHandleWork reads any absent key as null.
     */
    public static final String REQUEST_MIN = "RequestMin";
    public static final String PEGA_OFFER_ACTION = "PegaOfferAction";
    public static final String PEGA_OFFER_SUBACTION = "PegaOfferSubction";
    public static final String PEGA_ACTION = "Action";
    /**
     * Values of the PEGA_ACTION extra that onHandleWork switches on; an action string matching
     * none of them sends nothing to the receiver.
     */
    public static final String ACTION_ACCEPT_PEGA_OFFER_ACTION = "Action_Accept_Pega_Offer_Action";
    public static final String ACTION_ACCEPT_PEGA_OFFER_MIN_AND_ACTION = "Action_Accept_Pega_Offer_Min_And_Action";
    public static final String ACTION_REJECT_PEGA_OFFER = "Action_Reject_Pega_Offer";
    public static final String ACTION_GET_PEGA_OFFER = "Action_Get_Pega_Offer";
    public static final String ACTION_CLICK_PEGA_OFFER = "Action_Click_Pega_Offer";

    /**
     * Bundle key under which sendResult stores the offer as a Parcelable for MSG_SUCCESS.
     */
    public static final String RESPONSE_PEGA_OFFER = "ResponsePegaOffer";

    /**
     * Replaced at the start of each work item from the MSG_HANDLER extra; sendResult and
     * sendFailure reply through it, so it must be set before either runs.
     */
    private ResultReceiver mReceiver;

    /**
     * Fetched again from MyLibApplication at the start of each work item, changed in place by the
     * PegaUtilities calls, and stored back on the application by sendResult.
     */
    private PegaAccountOfferList mPegaAccountOfferList;

    /**
     * The network callbacks read these fields when they fire on this work item's thread, before
     * the next item is taken.
     */
    private String mMin = "", mPegaOfferAction, mPegaAction, mPegaOfferSubaction;

    /**
     * Used for the actions keyed only by min (get, reject and click); the offer action and
     * subaction extras are not set, so they read as null.
     */
    public static void enqueueWork(Context context, String min, String pegaAction, ResultReceiver msgHandler) {
        MyAccountCacheManager.getCacheManager();
        Intent intent = new Intent();
        intent.putExtra(REQUEST_MIN, min);
        intent.putExtra(PEGA_ACTION, pegaAction);
        intent.putExtra(MSG_HANDLER, msgHandler);
        enqueueWork(context, PegaJobIntentService.class, JOB_ID, intent);
    }

    /**
     * Used for ACTION_ACCEPT_PEGA_OFFER_ACTION; REQUEST_MIN is not set, so mMin becomes null for
     * this item and not the "" it starts with.
     */
    public static void enqueueWork(Context context, String pegaOfferAction, String pegaOfferSubaction, String pegaAction, ResultReceiver msgHandler) {
        MyAccountCacheManager.getCacheManager();
        Intent intent = new Intent();
        intent.putExtra(PEGA_ACTION, pegaAction);
        intent.putExtra(PEGA_OFFER_ACTION, pegaOfferAction);
        intent.putExtra(PEGA_OFFER_SUBACTION, pegaOfferSubaction);
        intent.putExtra(MSG_HANDLER, msgHandler);
        enqueueWork(context, PegaJobIntentService.class, JOB_ID, intent);
    }

    /**
     * Sets every extra; used for ACTION_ACCEPT_PEGA_OFFER_MIN_AND_ACTION, which matches on both
     * min and action.
     */
    public static void enqueueWork(Context context, String min, String pegaOfferAction, String pegaOfferSubaction, String pegaAction, ResultReceiver msgHandler) {
        MyAccountCacheManager.getCacheManager();
        Intent intent = new Intent();
        intent.putExtra(PEGA_ACTION, pegaAction);
        intent.putExtra(REQUEST_MIN, min);
        intent.putExtra(PEGA_OFFER_ACTION, pegaOfferAction);
        intent.putExtra(PEGA_OFFER_SUBACTION, pegaOfferSubaction);
        intent.putExtra(MSG_HANDLER, msgHandler);
        enqueueWork(context, PegaJobIntentService.class, JOB_ID, intent);
    }

    /**
     * Runs on the JobIntentService background thread, one item at a time. Re-reading the list
     * first means changes stored back by an earlier item's sendResult are seen here.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        mPegaAccountOfferList = ((MyLibApplication) getApplicationContext()).getPegaAccountOfferList();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mReceiver = (ResultReceiver) extras.get(MSG_HANDLER);
            }
            mMin = extras.getString(REQUEST_MIN);
            mPegaAction = extras.getString(PEGA_ACTION);
            mPegaOfferAction = extras.getString(PEGA_OFFER_ACTION);
            mPegaOfferSubaction = extras.getString(PEGA_OFFER_SUBACTION);
            tfLogger.add(getClass().toString(), "Pega Params:", "Min:" + mMin + "Action:" + mPegaAction);
            // Picks the handler from the action string, e.g. ACTION_REJECT_PEGA_OFFER goes to
            // rejectOffer. With no default branch, an unknown action ends the item without any
            // reply.
            switch (mPegaAction) {
                case ACTION_GET_PEGA_OFFER:
                    getOffer();
                    break;
                case ACTION_REJECT_PEGA_OFFER:
                    rejectOffer();
                    break;
                case ACTION_CLICK_PEGA_OFFER:
                    clickOffer();
                    break;
                case ACTION_ACCEPT_PEGA_OFFER_ACTION:
                    accpetOfferWithAction();
                    break;
                case ACTION_ACCEPT_PEGA_OFFER_MIN_AND_ACTION:
                    acceptOfferWithMinAndAction();
                    break;
            }
        }
    }

    /**
     * A cached offer for mMin is returned without any network call; only a cache miss triggers the
     * request.
     */
    public void getOffer() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getMinPegaOffer(mMin, true, mPegaAccountOfferList);
        if (pegaOffer == null) {
            performGetPegaOffer(mMin);
        } else {
            sendResult(pegaOffer);
        }
    }

    /**
     * Reject, click and both accepts never fetch an offer: if the lookup finds no cached entry,
     * the caller gets MSG_FAILURE straight away.
     */
    public void rejectOffer() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getMinPegaOffer(mMin, false, mPegaAccountOfferList);
        if (pegaOffer != null) {
            performPegaOfferOutcome(pegaOffer, "Rejected");
        } else {
            sendFailure();
        }
    }

    public void clickOffer() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getMinPegaOffer(mMin, false, mPegaAccountOfferList);
        if (pegaOffer != null) {
            performPegaOfferOutcome(pegaOffer, "Clicked");
        } else {
            sendFailure();
        }
    }

    /**
     * Looks up the cached offer by offer action and subaction alone, since this path carries no
     * min.
     */
    public void accpetOfferWithAction() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getActionPegaOffer(mPegaOfferAction, mPegaOfferSubaction, mPegaAccountOfferList);
        if (pegaOffer != null) {
            performPegaOfferOutcome(pegaOffer, "Accepted");
        } else {
            sendFailure();
        }
    }

    /**
     * Like the action-only accept, but the lookup also takes mMin, so the cached offer must match
     * all three values.
     */
    public void acceptOfferWithMinAndAction() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getMinAndActionPegaOffer(mMin, mPegaOfferAction, mPegaOfferSubaction, mPegaAccountOfferList);
        if (pegaOffer != null) {
            performPegaOfferOutcome(pegaOffer, "Accepted");
        } else {
            sendFailure();
        }
    }

    /**
     * Builds a RequestPegaOffer with min as the customer id, serialises it to JSON and posts it.
     * On a good reply, the offer ranked 1 is checked, cached and sent back.
     */
    private void performGetPegaOffer(final String min) {
        final RequestPegaOffer requestPegaOffer = new RequestPegaOffer();
        requestPegaOffer.setCustomerID(min);
        ObjectMapper objectMapper;
        String requestBody = null;
        try {
            objectMapper = new ObjectMapper();
            // NON_NULL drops fields that are still null on the request object from the JSON
            // instead of sending them as null.
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            requestBody = objectMapper.writeValueAsString(requestPegaOffer);
            final PegaOfferRequest request = new PegaOfferRequest(requestBody);
            tfLogger.add(getClass().toString(), "performGetPegaOffer", "min:  " + min);
            tfLogger.add(getClass().toString(), "Pega Get Offer  body:", "   " + requestBody);
            // The call and its reply both run on this work item's thread. A thrown
            // exception is logged here and becomes "", which fails to parse in onSuccess and gives
            // MSG_FAILURE. A null body from a non-200 reply cannot be emitted by fromCallable in
            // RxJava 2, so it arrives in onError instead.
            Single.fromCallable(() -> {
                        try {
                            return request.loadDataFromNetwork();
                        } catch (Exception e) {
                            MyAccountFirebaseLogs.crashlyticsSetString(PegaJobIntentService.this.getClass().toString(), e.toString());
                            APILogger.logException("", e, PegaJobIntentService.this.getClass().toString());
                            MyAccountFirebaseLogs.crashlyticsLogException(e);
                            return "";
                        }
                    }
            ).subscribeOn(Schedulers.trampoline())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onSuccess(@NonNull String result) {
                            tfLogger.add(getClass().toString(), "Pega Offer onSuccess", "  Result = " + result);
                            if (request == null) {
                                sendFailure();
                                return;
                            }
                            ObjectMapper mapper = new ObjectMapper();
                            // Lets the reply carry fields that PegaOfferResponse does not declare
                            // without readValue throwing.
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                PegaOfferResponse response = mapper.readValue(result, PegaOfferResponse.class);
                                // An offer is taken only if the top status and the first
                                // container's status are both STATUS_OK and that container's
                                // message is null or not MESSAGE_NO_OFFER. Only the first
                                // container is read, and an empty list throws inside get(0), which
                                // the catch below turns into a failure.
                                if (response.getStatus().equals(PegaOfferResponse.STATUS_OK) &&
                                        response.getContainerList().get(0).getStatus().equals(PegaOfferResponse.Container.STATUS_OK) &&
                                        (response.getContainerList().get(0).getMessage() == null ||
                                                !response.getContainerList().get(0).getMessage().equals(PegaOfferResponse.Container.MESSAGE_NO_OFFER))) {

                                    // Find the offer with rank of 1
                                    Offer offer = null;
                                    // Linear scan that stops at the first result with rank 1; for
                                    // ranks [2, 1, 1] it picks index 1. If no result has rank 1,
                                    // offer stays null and the caller gets a failure.
                                    for (int x = 0; x < response.getContainerList().get(0).getRankedResults().size(); x++) {
                                        if (response.getContainerList().get(0).getRankedResults().get(x).getRank() == 1) {
                                            offer = response.getContainerList().get(0).getRankedResults().get(x);
                                            break;
                                        }
                                    }

                                    if (offer != null) {
                                        // Now we process the domain specific business logic
                                        boolean status = PegaUtilities.isOfferSupported(offer);
                                        if (status) {

                                            // Add offer to cache
                                            sendResult(PegaUtilities.addOffer(min, offer, mPegaAccountOfferList));
                                        } else {
                                            sendFailure();
                                        }
                                    } else {
                                        sendFailure();
                                    }
                                } else {
                                    sendFailure();
                                }
                            } catch (
                                    Exception e) {
                                // The failure is sent before logging. Logging is skipped for a
                                // blank result, because the "" returned after a network exception
                                // was already logged inside the callable.
                                sendFailure();
                                if (result != null && !TextUtils.isEmpty(result.trim())) {
                                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                    APILogger.logException(result, e, getClass().toString());
                                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Wrapped in a SpiceException only to get its message for the local
                            // log. The raw message goes to crashlyticsLog only after passing
                            // through AESHelper.encrypt.
                            SpiceException ex = new SpiceException(e);
                            tfLogger.add(getClass().toString(), "Pega Offer onRequestFailure", ex.getMessage());
                            sendFailure();
                            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                            Exception exception = new Exception(e);
                            APILogger.logException(e.getMessage(), exception, getClass().toString());
                            MyAccountFirebaseLogs.crashlyticsLogException(exception);
                        }
                    });
        } catch (Exception e) {
            // Reached when JSON serialisation or request setup throws before the Single is
            // subscribed, so the caller still gets a reply.
            sendFailure();
        }
    }

    /**
     * Builds a RequestPegaOutcome with one ranked result that copies the cached offer's fields and
     * carries the given outcome ("Rejected", "Clicked" or "Accepted"). The customer id comes from
     * the cached offer's min, not from mMin, so it is set even on the action-only accept path.
     */
    private void performPegaOfferOutcome(final PegaAccountOfferList.PegaOffer pegaOffer, final String outcome) {
        RequestPegaOutcome requestPegaOutcome = new RequestPegaOutcome();
        requestPegaOutcome.setCustomerID(pegaOffer.getMin());
        List<RequestPegaOutcome.RankedResult> modifiedRankedResults = new ArrayList<>();
        RequestPegaOutcome.RankedResult rankedResult = new RequestPegaOutcome.RankedResult();
        rankedResult.setName(pegaOffer.getOffer().getName());
        rankedResult.setIssue(pegaOffer.getOffer().getIssue());
        rankedResult.setGroup(pegaOffer.getOffer().getGroup());
        rankedResult.setInteractionId(pegaOffer.getOffer().getInteractionId());
        rankedResult.setOutcome(outcome);
        rankedResult.setRank(pegaOffer.getOffer().getRank());
        rankedResult.setTreatment(pegaOffer.getOffer().getTreatment());
        rankedResult.setCampaignID(pegaOffer.getOffer().getCampaignID());
        modifiedRankedResults.add(rankedResult);
        requestPegaOutcome.setRankedResults(modifiedRankedResults);
        String requestBody = null;
        ObjectMapper objectMapper;
        try {
            objectMapper = new ObjectMapper();
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            requestBody = objectMapper.writeValueAsString(requestPegaOutcome);
            final PegaOutcomeRequest request = new PegaOutcomeRequest(requestBody);
            tfLogger.add(getClass().toString(), "performPegaOfferOutcome   ", "outcome: " + outcome);
            tfLogger.add(getClass().toString(), "Pega Outcome body:", "   " + requestBody);
            Single.fromCallable(() -> {
                        try {
                            return request.loadDataFromNetwork();
                        } catch (Exception e) {
                            MyAccountFirebaseLogs.crashlyticsSetString(PegaJobIntentService.this.getClass().toString(), e.toString());
                            APILogger.logException("", e, PegaJobIntentService.this.getClass().toString());
                            MyAccountFirebaseLogs.crashlyticsLogException(e);
                            return "";
                        }
                    }
            ).subscribeOn(Schedulers.trampoline())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onSuccess(@NonNull String result) {
                            tfLogger.add(getClass().toString(), "Pega Outcome onSuccess", "  Result = " + result);
                            if (request == null) {
                                sendFailure();
                                return;
                            }
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                PegaOutcomeResponse response = mapper.readValue(result, PegaOutcomeResponse.class);
                                // Only the top-level status is checked here. On STATUS_OK,
                                // setOfferStatus records the outcome on the cached entry for that
                                // min, and the entry it returns is what the caller receives.
                                if (response.getStatus().equals(PegaOutcomeResponse.STATUS_OK)) {
                                    // Update status of the Cached item
                                    PegaAccountOfferList.PegaOffer po = PegaUtilities.setOfferStatus(pegaOffer.getMin(), outcome, mPegaAccountOfferList);
                                    sendResult(po);
                                } else {
                                    sendFailure();
                                }
                            } catch (Exception e) {
                                // Same rule as the offer reply: a blank result was already logged
                                // where the request threw, so only non-blank unparseable replies
                                // are logged here.
                                sendFailure();
                                if (result != null && !TextUtils.isEmpty(result.trim())) {
                                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                    APILogger.logException(result, e, getClass().toString());
                                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            SpiceException ex = new SpiceException(e);
                            tfLogger.add(getClass().toString(), "Pega Outcome onRequestFailure", ex.getMessage());
                            sendFailure();
                            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                            Exception exception = new Exception(e);
                            APILogger.logException(e.getMessage(), exception, getClass().toString());
                            MyAccountFirebaseLogs.crashlyticsLogException(exception);
                        }
                    });
        } catch (Exception e) {
            sendFailure();
        }
    }

    /**
     * Stores the list back on MyLibApplication before replying, so any cache change made by
     * addOffer or setOfferStatus is in place before the receiver hears about it.
     */
    private void sendResult(PegaAccountOfferList.PegaOffer pegaOffer) {
        ((MyLibApplication) getApplicationContext()).setPegaAccountOfferList(mPegaAccountOfferList);
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESPONSE_PEGA_OFFER, pegaOffer);
        mReceiver.send(MSG_SUCCESS, bundle);
    }

    /**
     * The bundle is null, so receivers must check for MSG_FAILURE before reading
     * RESPONSE_PEGA_OFFER.
     */
    private void sendFailure() {
        mReceiver.send(MSG_FAILURE, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
