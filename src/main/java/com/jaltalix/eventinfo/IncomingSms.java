package com.jaltalix.eventinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands only the OTP digits of the message to the bound
 * listener. A message without a code, or a timeout, is ignored.
 */
public class IncomingSms extends BroadcastReceiver {

    private static SmsListener mListener;

    // The first stand-alone group of 4 to 8 digits; the app hash at the end of a Retriever SMS
    // mixes digits with letters and is not matched.
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<![0-9A-Za-z])(\\d{4,8})(?![0-9A-Za-z])");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            return;
        }
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message == null) {
            return;
        }
        Matcher matcher = OTP_PATTERN.matcher(message);
        if (matcher.find() && mListener != null) {
            mListener.messageReceived(matcher.group(1));
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
