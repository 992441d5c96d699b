package utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;
import com.scottyab.aescrypt.AESCrypt;
import com.thefinestartist.finestwebview.FinestWebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Global_variable {
    private static final int ACCESS_EXTERNAL_STORAGE_STATE = 1;

    // log constant
    public static final String URL = "URL :  ";
    public static final String RESPONCE = "RESPONSE :  ";
    public static final String ERROR = "ERROR :  ";

    public static PrefManager pref;

    public static boolean fromShare, fromUpdate;
    public static Uri receivedImgUri;

    public static int openPdf;


    // Base URL
    public static final String BaseURL = JaltaLixInfo.mContext.getString(R.string.server_url) + decrypt(JaltaLixInfo.mContext, "yihRg6NHfDwznwI1pXeLrw==");
    public static final String mediaBaseURL = JaltaLixInfo.mContext.getString(R.string.server_url) + decrypt(JaltaLixInfo.mContext, "iEJ4oxOIUpRZDgl8AixBaQ==");
    public static final String mediaBaseURLDocument = JaltaLixInfo.mContext.getString(R.string.server_url) + decrypt(JaltaLixInfo.mContext, "WkHYlEQwbRc7tWKuOHRZpZ6p5V4Kj3ullxBkacd1HhQ=");
    public static final String materialBaseURLDocument = JaltaLixInfo.mContext.getString(R.string.server_url) + decrypt(JaltaLixInfo.mContext, "Eb7bNf4f6TdOuhBkOvbekzqrEahDroi9gOKWBUHzq2Y=");
    public static final String URL_user_certificate = JaltaLixInfo.mContext.getString(R.string.server_url) + decrypt(JaltaLixInfo.mContext, "WkHYlEQwbRc7tWKuOHRZpThk/+WF0+eroUWF2koSAj14+P7Q6+9Uxv7ag0nmbMFt");
    public static final String EVENT_VENUE_IMAGE = mediaBaseURL + decrypt(JaltaLixInfo.mContext, "XF4Igv0pGp8BHF9/PzlD5A==");
    public static final String QR_IMAGE_PATH = mediaBaseURL + decrypt(JaltaLixInfo.mContext, "kVloH5uX1wOdb+Ma2vFzYw==");

    // API URL
    public static final String LOGIN = BaseURL + decrypt(JaltaLixInfo.mContext, "l8YDeqRrZP9w2D9WaMW0zw==");
    public static final String SUBMIT_FCM_TOKEN = BaseURL + decrypt(JaltaLixInfo.mContext, "VLmNpX3h8Nj9uEoqLFq4+G4Rx0ZW0rXS3g/r5dxkqy4=");

    // Images
    public static final String IMAGE_BASEPATH = mediaBaseURL + decrypt(JaltaLixInfo.mContext, "Rni4xC+KMIHqw0qNEHf3BA==");
    public static final String COMPANY_LOGO = mediaBaseURL + decrypt(JaltaLixInfo.mContext, "Tixo/JHZR6lnc/7sFHOmjQ==");
    public static final String EVENT_LOGO = mediaBaseURL + decrypt(JaltaLixInfo.mContext, "KTBCOtIvp/e+45UBujR5lg==");

    public static final String COMPANY_STALLS_LIST = BaseURL + decrypt(JaltaLixInfo.mContext, "vVpW7FKmWUmEk+cKhz1hwdak3kJO2tJ08y1CPY2Cizk=");
    public static final String GET_EVENTLIST = BaseURL + decrypt(JaltaLixInfo.mContext, "uNzecmeJqWf3e/O57mAAjeO4AAXSqZgjq+m4XgHxCQ0=");

    public static final String URL_SessionAttendence = BaseURL +decrypt(JaltaLixInfo.mContext, "mgSwvGEy8wtdBE0k4iTSO9n2YPvatqYJTkC2JcAp+/M=");
    public static final String URL_StallAttendence = BaseURL +decrypt(JaltaLixInfo.mContext, "mIAnRtYuH/u8dT/bPEfI8bDa9d8vW/72mSbsIzRay/8=");
    public static final String URL_Submit_Question_for_event_session = BaseURL +decrypt(JaltaLixInfo.mContext, "mgSwvGEy8wtdBE0k4iTSO3mGKbXot4YspdFg08c1UQA=");

    public static final String URL_QuizCompetion = BaseURL +decrypt(JaltaLixInfo.mContext, "oMHJaw7ZN8jSE/vQlBoyAdrwdU5DpGQ6jmhS1+bwyJM=");

    public static final String URL_QuizCompetionAnswer = BaseURL +decrypt(JaltaLixInfo.mContext, "oMHJaw7ZN8jSE/vQlBoyAdLWXXBZZ/i6x3c+9Sm5sfHJEaA/4mDnKHUhDAgjwNqf");

    public static final String URL_users_all_stall_attandence = BaseURL +decrypt(JaltaLixInfo.mContext, "u1UzgdE8FmlRgnmHMer6Idxr2yl0JkP33Yl1lNm+li0=");
    public static final String URL_users_todays_remaining_stall_attandence = BaseURL +decrypt(JaltaLixInfo.mContext, "0twoP+Z39exhEsbBD+2nTjQYDiz5440PFEoZNPm8P+4=");
    public static final String URL_event_summery = BaseURL +decrypt(JaltaLixInfo.mContext, "FNHRhIPJ0w9fggos2+dQH3tpwM0/z6Kd3jvVzAcDe7A=");
    public static final String URL_session_detil = BaseURL + decrypt(JaltaLixInfo.mContext, "mgSwvGEy8wtdBE0k4iTSO8PTjVNb2iIN9b8A5T9lyZA=");
    public static final String URL_join_session = BaseURL +decrypt(JaltaLixInfo.mContext, "+NFH2S/1lZpz+qc1GASOUvbEr/ECoF1K+OZ1j+8jWPE=");
    public static final String URL_session_feedback_general = BaseURL + decrypt(JaltaLixInfo.mContext, "mgSwvGEy8wtdBE0k4iTSO6kvCkW49ujl6lXj25LyxHRWj4K01lJlfkGTAwdPhpHe");
    public static final String URL_all_sall = BaseURL + decrypt(JaltaLixInfo.mContext, "ftjLZtRVouv4tDHTJdUIkQHN5p0y9iG9gJTm8AlFqpw=");
    public static final String URL_user_detail = BaseURL + decrypt(JaltaLixInfo.mContext, "rGLkpJbD60Ov9NM9aCCVvusjX3W8QwYrn1nlYqx8lT4=");
    public static final String URL_company_detail = BaseURL + decrypt(JaltaLixInfo.mContext, "vVpW7FKmWUmEk+cKhz1hwRJm1UgKktJBSrtRBu66npI=");
    public static final String URL_user_registration = BaseURL + decrypt(JaltaLixInfo.mContext, "y/BTAKzl4mgzNi2rgsfmH9vNW0Bf2A1ZJx+10eCXCds=");
    public static final String URL_user_forgotPassword_OTP = BaseURL + decrypt(JaltaLixInfo.mContext, "wI0ykRjVl2Q+9lWplULkEGXiod/Nh+l/Qce0L7WBf6o=");
    public static final String URL_user_changePassword = BaseURL + decrypt(JaltaLixInfo.mContext, "4WxbXLKRRoR4uBzxMxjzkN6S0rCnaqZbsSEJP8r3iFg=");
    public static final String URL_user_change_password_forgot = BaseURL + decrypt(JaltaLixInfo.mContext, "4WxbXLKRRoR4uBzxMxjzkNWEwzoRJ30aO8qcmxo84vQ=");
    public static final String URL_company_event_stall_visitors = BaseURL + decrypt(JaltaLixInfo.mContext, "ezruUy04eYT0nA80gSURf1ygzUev1d/HlboDd+fO4bk=");
    public static final String URL_user_getFeedbackQuestion = BaseURL + decrypt(JaltaLixInfo.mContext, "x30+/JLfikuLtk1rx95+kwABvyI0RbR1PFXnuUuoK3A=");
    public static final String URL_user_submitFeedback = BaseURL + decrypt(JaltaLixInfo.mContext, "TnCDwYVaInT5knruD6Ea+SGvSA63HZjtLBuiZbJeCK8=");
    public static final String URL_user_credit_point = BaseURL + decrypt(JaltaLixInfo.mContext, "ZncjcxUNM/5cFrmIwkkmgTiFlX7qeKkjelWF3i0hloU=");
    public static final String URL_my_questions = BaseURL + decrypt(JaltaLixInfo.mContext, "5JEz5S10WnNsQ3GHfbMsC/kwOd6AuTc6zqVpCq3RNWA=");
    public static final String URL_my_answers = BaseURL + decrypt(JaltaLixInfo.mContext, "vC2udpetut28F4pMCwGS6+SQ/ACTZ8q4vmoahdbW5og=");
    public static final String URL_my_question_answer_count = BaseURL + decrypt(JaltaLixInfo.mContext, "kjl4fN5bmUNwA9ZD1dU2CrXC6uRFRJ0pw95yOIRsN5NWgZeLEqmsq2Sfur147IsJ");
    public static final String URL_add_answer_speaker = BaseURL + decrypt(JaltaLixInfo.mContext, "sHCyfdgoAOBGLE19A6MzPXjtY0Ad2kHoJt5H841bGVk=");
    public static final String URL_user_category = BaseURL + decrypt(JaltaLixInfo.mContext, "H93jHPAMxcbbewInIUxGOQhN5ccK/O3Lp5C6m3oVKY4=");
    public static final String URL_geneate_qr = BaseURL + decrypt(JaltaLixInfo.mContext, "gccsYz2KfKehWhJ8I1gpN5lRPJCW+FlnxeWxIIyBIPs=");
    public static final String URL_user_Daily_Quiz = BaseURL + decrypt(JaltaLixInfo.mContext, "+mvCO82pfxQGT8kxUkttmdz9sEVLBzQMUdA60AtthtE=");
    public static final String URL_user_Submit_dailyQuiz = BaseURL + decrypt(JaltaLixInfo.mContext, "+mvCO82pfxQGT8kxUkttmTY7fnOO6xA82w8eij2LSnFreGyZ504bh14W1IrbfYQB");
    public static final String URL_user_notification_cnt = BaseURL + decrypt(JaltaLixInfo.mContext, "NDsFBEPwDs2CZkBb2/5MM6qmMn8LxagDvXpXQgXxQ74aTA0LEzgXuCHCDWA22U6B");
    public static final String URL_user_notification_list = BaseURL + decrypt(JaltaLixInfo.mContext, "owKTnBB0aZy9geehxbif9AYIp5UBT0G3q021wk5z/I3oHzWj4eFLU/oxwh+DKBz/");
    public static final String URL_user_delete_notification = BaseURL + decrypt(JaltaLixInfo.mContext, "UliRmEgnn/Jm5+ldIeQX9niLv0bU1lWcaDwZvjTfMKmC59FSJU9luHO/X7gUCMaU");
    public static final String URL_user_create_group = BaseURL + decrypt(JaltaLixInfo.mContext, "4umuOKHoLLoPZRG4TGNQP12tc2WKByQyIrrR8oX5+U0=");
    public static final String URL_user_group_list = BaseURL + decrypt(JaltaLixInfo.mContext, "X+CAhk9iFuMt6DhXoIhc7CC+1IVg+VLh2Lfyui7aFNU=");
    public static final String URL_user_create_post = BaseURL + decrypt(JaltaLixInfo.mContext, "YAn1m8zpMLeo+Miz9ShHny6Ak0NCkmxyrNunPFcMvec=");
    public static final String URL_user_post_list = BaseURL + decrypt(JaltaLixInfo.mContext, "Rw2yb5guueOkX9CJu8g4/tYWE0tiY5HpYsx/l0IWo2Q=");
    public static final String POST_IMAGES_THUMBNAIL = BaseURL + decrypt(JaltaLixInfo.mContext, "+tQd2FLgZp4hcIVx/g9sUhY6zhTLzWAF8Nl7OW7kPdk=");
    public static final String POST_IMAGES = BaseURL + decrypt(JaltaLixInfo.mContext, "+tQd2FLgZp4hcIVx/g9sUtGXjtoVVN7ASIc5CjaLgGc=");
    public static final String URL_Like_POST = BaseURL + decrypt(JaltaLixInfo.mContext, "qJpDoMldt5jUlAkxVps+o0WufDc5cWNnng7gksbyrl4=");
    public static final String URL_Save_POST = BaseURL + decrypt(JaltaLixInfo.mContext, "h3HMGS8DNhKZmait/MDIZMKNztgBeT/YGOP4Q5vexeA=");
    public static final String URL_Post_comment = BaseURL + decrypt(JaltaLixInfo.mContext, "EQ4N5wMhRRGbzKARXYioXtsb8Domp/xNx4JRXT+sIwM=");
    public static final String URL_comment_list = BaseURL + decrypt(JaltaLixInfo.mContext, "8MAcY7qBqxP42URjZE1UgD3bhwv5ET3289C+Jb+p/9A=");
    public static final String URL_comment_imege = BaseURL + decrypt(JaltaLixInfo.mContext, "RrlXBwr5wzMYgzzIClqxA+Adgjs8Fl89rQpA6/l+570=");
    public static final String URL_comment_reply = BaseURL + decrypt(JaltaLixInfo.mContext, "sKS1VCGFgLNCyoHRR38twawGU3VddWeknbgpL9kI6yg=");
    public static final String URL_reply_list = BaseURL + decrypt(JaltaLixInfo.mContext, "trifQmWUqgvwyV40XMK+m2Vtl+CmA0klIDGZtqBFMC0=");
    public static final String URL_reply_imege = BaseURL + decrypt(JaltaLixInfo.mContext, "xiIP1IiSHEAeqW3+GbvSOQefwhxMLB0xEtJmOxEJPuc=");
    public static final String URL_group_member_list = BaseURL + decrypt(JaltaLixInfo.mContext, "TLG8O5TEoem8CCmXtK8U3zgYl6HQrVEh7GuBmBbpoQ4=");
    public static final String URL_exit_group = BaseURL + decrypt(JaltaLixInfo.mContext, "DYiEslpTZAAgBumjTl9sSo1vwsvmNDMFMuQZwKLHYTc=");
    public static final String URL_delete_group = BaseURL + decrypt(JaltaLixInfo.mContext, "uxkqjt7YhJxr+WSvp1yM/oX6QCIp/9ZN6EmdBNukQMw=");
    public static final String URL_add_member = BaseURL + decrypt(JaltaLixInfo.mContext, "EkDhFl8z1ed/Aeuo4DHejwwyKjt09+JMG3GvKF6kO/8=");
    public static final String URL_enable_post = BaseURL + decrypt(JaltaLixInfo.mContext, "xHp6xfzt8pGm5iM4iv1LFk/mXcppVKTZr+SOWSDo16g=");
    public static final String URL_delete_post = BaseURL + decrypt(JaltaLixInfo.mContext, "akFr8Pn0x95sPKKr4TeOF/yKhxVdpKHYUhBP2gHCzfA=");
    public static final String URL_grouptype = BaseURL + decrypt(JaltaLixInfo.mContext, "zMSgQ+clIj9mm7gYDLCpwsnKBOKCrtlILFIyJ6QcKdg=");
    public static final String URL_delete_comment = BaseURL + decrypt(JaltaLixInfo.mContext, "mGByRCBWnD3gzm0uNU01P3KRDqNJ8QXt0hZvoJu4oi4=");
    public static final String URL_delete_reply = BaseURL + decrypt(JaltaLixInfo.mContext, "46UnZMF7N2xP7HSQ45BB+hjuoZuI9wbBIdfdz6X4AIg=");
    public static final String URL_General_login = BaseURL + decrypt(JaltaLixInfo.mContext, "gSH4DyrPtUaTUFoQaBbf4yO+wGZNpcjZdjZSmppI6BE=");
    public static final String URL_coupon_type = BaseURL + decrypt(JaltaLixInfo.mContext, "ubCC34yl8TvN03CippDgRim+k0AaR0Y3a5KFdA/WFXc=");
    public static final String URL_add_coupon = BaseURL + decrypt(JaltaLixInfo.mContext, "2UYCX1SNvcvFPLxWV+P9MIaKjzp0FISa8kf6PSOE1gE=");
    public static final String URL_event_all_users = BaseURL + decrypt(JaltaLixInfo.mContext, "3jwjfQPTCr444ilWgyOs3kihvHp7QNn8USlVN/mK+XA=");
    public static final String URL_gift_coupontype = BaseURL + decrypt(JaltaLixInfo.mContext, "3Y0+8dEGqgrszRxUbVgMnNHydqOCsdmHxiHaPFvj3Kw=");
    public static final String URL_add_gift = BaseURL + decrypt(JaltaLixInfo.mContext, "9cATxT7Vb5yqzPjfCYr3Bz4zXj2YzhmNLj9bdFMJALo=");
    public static final String URL_capture_memories = BaseURL + decrypt(JaltaLixInfo.mContext, "B53WEEUGO08trFV/SVsjTsyx22KCEWUASI9fFlS5tUc=");

    public static final String URL_my_schedule = BaseURL + decrypt(JaltaLixInfo.mContext, "DWJpIqfOYC3A5Fq+7ptZ0bku3YX0L0Lh2c282SRkrCM=");

    public static final String URL_speakerlist = BaseURL + decrypt(JaltaLixInfo.mContext, "jCovR07LOcuvB8vAt7OfSgK0VlFNia4W0y4nBRb1Wsw=");
    public static final String URL_Sessionlist = BaseURL + "user_sessions.php";
    public static final String URL_Delegate_List = BaseURL + "delegate_list.php";
    public static final String URL_questionTospeaker = BaseURL + decrypt(JaltaLixInfo.mContext, "NatlYVvR2x2YHNj8t6brO3C1vG6q0fO3bssLuzQdPVo=");

    public static final String URL_redeemPoints = BaseURL + decrypt(JaltaLixInfo.mContext, "1s642y5r/ZunCvDO3C2SckQeSKfWM+itz9vOPrduIkI=");
    public static final String URL_coupons_list = BaseURL + decrypt(JaltaLixInfo.mContext, "t+hSWc+kggV8/RihgolhvuhMnnGGibD1WrCfrGC9nfY=");
    public static final String URL_lecture_all = BaseURL + decrypt(JaltaLixInfo.mContext, "0v5ip2wNRAloYrR/OhLgrnEadyn2vI/13hIB0G/HlRc=");
    public static final String URL_lecture_all_general = BaseURL + decrypt(JaltaLixInfo.mContext, "0v5ip2wNRAloYrR/OhLgrqGP08XCnkz5V5U4yjvV7v0=");
    public static final String URL_stall_chart = mediaBaseURLDocument + decrypt(JaltaLixInfo.mContext, "geTsBo9okuuxtaGwR/m0Bw==");
    public static final String URL_compny_broucher = mediaBaseURLDocument + decrypt(JaltaLixInfo.mContext, "sA6TjxnegDzMHsnjMd8NAw==");
    public static final String URL_scan_badge = BaseURL + decrypt(JaltaLixInfo.mContext, "pd/OOQQvp1NLDnf5ihHiKQ8oukyyKn8/l8gRM1d5rL0=");
    public static final String URL_event_pre_register = BaseURL + decrypt(JaltaLixInfo.mContext, "pYW93GQ6EiYMfYxUzuSKqFBhW1Nc5foh0USfZ2stkOQ=");
    public static final String URL_cancel_pre_register = BaseURL + decrypt(JaltaLixInfo.mContext, "rF1Yd6QtngXfVSd/vb3Vv8xMYxnchn/nl0FrxghChkU=");
    public static final String URL_event_material_list = BaseURL + decrypt(JaltaLixInfo.mContext, "Vjh3ow/iPuVarWg3QRaFQtee4nHlhVDiGh9xCHeCYRU=");
    public static final String URL_Profile_Photo = BaseURL + "user_profile_photo.php";
    public static final String URL_Event_Photos = BaseURL + "event_photos.php";
    public static final String URL_Event_Photos_Assets = mediaBaseURL + "memories/";

    public static final String URLShareCouponToConferenceDelegate = BaseURL + "my_coupon_shared_todelegate.php";
    public static final String URLGenerateQR_For_shareCoupon = BaseURL + "my_coupon_shared_toother.php";
    public static final String QR_For_shareCoupon_ImgBaseUrl = JaltaLixInfo.mContext.getString(R.string.server_url) + "assets/admin/images/sharedQR/";

    public static final String URL_GetCertificatesList = BaseURL + "event_certificates.php";

    public static final String URLMyAccommodationList = BaseURL + "my_accomodation_list.php";
    public static final String URLHotelDetails = BaseURL + "my_accomodation_list_hotelWise.php";
    public static final String URLForAccommodationImages = JaltaLixInfo.mContext.getString(R.string.server_url) + "ws/hotelimage/";

    public static String decodeBase64(String encodedValue) {
        String ret = "null";
        byte[] data = null;
        try {

            data = Base64.decode(encodedValue, Base64.DEFAULT);
            String value_ = new String(data, "UTF-8");
            ret = value_;
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, size, size);

        canvas.drawOval(new RectF(rect), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // centre the source bitmap over the circular mask
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2, (size - bitmap.getHeight()) / 2, paint);
        bitmap.recycle();
        return output;
    }

    public static void openReceiptPDF(Context mContext,File pdfFile) {


        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            getWritePermission(mContext);
        }else{
            CreateDir createDir = new CreateDir();
            createDir.createdirectory();
            File mainpdfile = createDir.getDirectoryFile();
            Uri targetUri = FileProvider.getUriForFile(mContext, "com.jaltalix.eventinfo.fileprovider", mainpdfile);

            Intent intent = new Intent(Intent.ACTION_VIEW);

            if(pdfFile.exists()) {

                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(mContext, "com.jaltalix.eventinfo.fileprovider", pdfFile);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    path = Uri.fromFile(pdfFile);
                }

                System.out.println("data..." + Uri.fromFile(pdfFile));
                intent.setDataAndType(path, "application/pdf");
                Intent pdfintent = Intent.createChooser(intent, "Open File");
                try {
                    mContext.startActivity(pdfintent);
                } catch (ActivityNotFoundException e) {
                    System.out.println("PDF reader not found");
                }
            }else {

                Toast.makeText(mContext,"File not found",Toast.LENGTH_SHORT).show();
            }
        }
    }
    public static void getWritePermission(final Context mContext){

        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Need write permission");
            builder.setMessage("This app needs write permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            ACCESS_EXTERNAL_STORAGE_STATE);
                    openPdf = 1;
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {

            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ACCESS_EXTERNAL_STORAGE_STATE);
        }
    }

    public static void WebviewWithURL(String Url, String Title) {
        new FinestWebView.Builder(JaltaLixInfo.mContext)
                .theme(R.style.FinestWebViewTheme)
                .titleDefault(Title)
                .showUrl(false)
                .statusBarColorRes(R.color.material_green_700)
                .toolbarColorRes(R.color.material_green_500)
                .titleColorRes(R.color.finestWhite)
                .urlColorRes(R.color.white)
                .iconDefaultColorRes(R.color.finestWhite)
                .progressBarColorRes(R.color.finestWhite)
                .showSwipeRefreshLayout(true)
                .swipeRefreshColorRes(R.color.material_green_700)
                .webViewSupportZoom(true)
                .webViewBuiltInZoomControls(true)
                .menuSelector(R.drawable.selector_light_theme)
                .menuTextGravity(Gravity.CENTER)
                .menuTextPaddingRightRes(R.dimen.defaultMenuTextPaddingLeft)
                .dividerHeight(0)
                .webViewAppCacheEnabled(false)
                .gradientDivider(false)
                .setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down)
                .showIconMenu(false)
                .show(Url);

    }

    public static String UpdateApp() {
        String ret = null;

        pref = new PrefManager(JaltaLixInfo.mContext);

        if(pref.getAPIVersion() == null) {
            return ret;
        }
        if(pref.getAPIVersion().equals("10")) {
            return ret;
        }else if(pref.getAPIVersion().equals("9")) {
            return ret;
        }else {
            showUpdateNotification();
            return "";
        }
    }

    private static void showUpdateNotification() {
        Intent intent;
        String packageName = JaltaLixInfo.mContext.getPackageName();
        try {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(JaltaLixInfo.mContext.getApplicationContext(), 10001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(JaltaLixInfo.mContext.getApplicationContext(), "appUpdates")
                .setContentTitle("Event Prime App Update Available")
                .setContentText("Click here to update to latest version of Event Prime")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_notification_ep)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(JaltaLixInfo.mContext.getResources(), R.mipmap.ic_launcher))
                ;
        NotificationManager notificationManager = (NotificationManager) JaltaLixInfo.mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "appUpdates";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "App Updates",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("App Updates");
            channel.enableLights(true);
            channel.setLightColor(ContextCompat.getColor(JaltaLixInfo.mContext.getApplicationContext(), com.jaltalix.eventinfo.R.color.colorPrimary));
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(10001, notification);
    }

    public static String encodeBase64(String encryptedData) {

        String ret = "null";

        byte[] data = null;

        try {

            data = encryptedData.getBytes("UTF-8");

            String base64 = Base64.encodeToString(data, Base64.DEFAULT);

            ret = base64;
        }

        catch (Exception e) {
            e.printStackTrace();
        }


        return ret;

    }

    public static boolean applicationInForeground() {

        ActivityManager activityManager = (ActivityManager) JaltaLixInfo.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> services = activityManager.getRunningAppProcesses();
        boolean isActivityFound = false;

        for (int i = 0; services != null && i < services.size(); i++) {
            if (services.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && services.get(i).processName.equalsIgnoreCase(JaltaLixInfo.mContext.getPackageName())) {
                isActivityFound = true;
            }
        }

        return isActivityFound;
    }


    public static String encrypt(Context mContext,String Value) {

        String encryptedData = "ERROR";

        try {

            // Encrypt Message

            int mColor = ContextCompat.getColor(mContext, R.color.md_deep_orange_700);
            String key = Integer.toHexString(mColor);

            encryptedData = AESCrypt.encrypt(key, Value);
        } catch (GeneralSecurityException e) {

            e.printStackTrace();
        }

        return encryptedData;
    }

    public static String decrypt(Context mContext,String Value) {
        String message = "ERROR";
        try {

            // Decrypt Message
            int mColor = ContextCompat.getColor(mContext, R.color.md_deep_orange_700);
            String key = Integer.toHexString(mColor);
            message = AESCrypt.decrypt(key, Value);

        } catch (GeneralSecurityException e) {

            e.printStackTrace();
        }

        return message;
    }

    public static int fetchAccentColor(Context mContext) {
        TypedValue typedValue = new TypedValue();

        TypedArray a = mContext.obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorAccent });
        int color = a.getColor(0, 0);

        a.recycle();


        return color;
    }

    public static String getIDP() {

        String IDP = null;
        pref = new PrefManager(JaltaLixInfo.mContext);

        if(pref.getUserType() == null) {
            return IDP;
        }
        if(pref.getUserType().equals("user")) {
            Map<String, String> loginData = pref.getUserLoginData();
            IDP = loginData.get("UserIDP");
        }else {
            Map<String, String> loginData = pref.getCompanyLoginData();
            IDP = loginData.get("compan_companyIDP");
        }

        return IDP;
    }

    public static String getUserName() {

        String Username = null;
        pref = new PrefManager(JaltaLixInfo.mContext);

        if(pref.getUserType() == null) {
            return Username;
        }
        if(pref.getUserType().equals("user")) {
            Map<String, String> loginData = pref.getUserLoginData();
            Username = decrypt(JaltaLixInfo.mContext, loginData.get("Username"));
        }else if(pref.getUserType().equals("company")) {
            Map<String, String> loginData = pref.getCompanyLoginData();
            Username = decrypt(JaltaLixInfo.mContext, loginData.get("compan_username"));
        }else if(pref.getUserType().equals("general")) {
            Map<String, String> loginData = pref.getGeneralLoginData();
            Username = decrypt(JaltaLixInfo.mContext, loginData.get("general_username"));
        }else {
            Username = "null";
        }

        return Username;
    }

    public static String getContactNo() {

        String Contact;
        Map<String, String> loginData = pref.getGeneralLoginData();
        Contact = loginData.get("Contact");

        return Contact;
    }

    public static String getPassword() {

        String Password = null;
        pref = new PrefManager(JaltaLixInfo.mContext);

        if(pref.getUserType() == null) {
            return Password;
        }
        if(pref.getUserType().equals("user")) {
            Map<String, String> loginData = pref.getUserLoginData();
            Password = decrypt(JaltaLixInfo.mContext, loginData.get("Password"));


        }else if(pref.getUserType().equals("company")) {
            Map<String, String> loginData = pref.getCompanyLoginData();
            Password = decrypt(JaltaLixInfo.mContext, loginData.get("compan_password"));


        }else if(pref.getUserType().equals("general")) {
            Map<String, String> loginData = pref.getGeneralLoginData();
            Password = decrypt(JaltaLixInfo.mContext, loginData.get("general_password"));


        }else {
            Password = "null";
        }

        return Password;
    }

    public static String getUserType() {

        pref = new PrefManager(JaltaLixInfo.mContext);

        if(pref.getUserType() == null) {
            return "null";
        }else {
            return pref.getUserType();
        }

    }

    public static boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) JaltaLixInfo.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    public static void hideKeyBoard(Activity mContext) {
        // Check if no view has focus:
        View view = mContext.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public static List<Date> getDaysBetweenDates(Date startdate, Date enddate)
    {
        List<Date> dates = new ArrayList<Date>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startdate);

        while (calendar.getTime().before(enddate))
        {
            Date result = calendar.getTime();
            dates.add(result);
            calendar.add(Calendar.DATE, 1);
        }

        dates.add(enddate);

        return dates;
    }

    public static Drawable changeDrawableColor(Context context, int icon, int newColor) {
        Drawable mDrawable = ContextCompat.getDrawable(context, icon).mutate();
        mDrawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));

        return mDrawable;

    }
    public static String getLocalizeConvertValue(String s) {

        try {
            String text = s;
            byte[] bytes = text.getBytes("ISO-8859-1");
            text = new String(bytes, "UTF-8");

            return text;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + "";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static long getFileSizeFromLocal(String path) {
        File file = new File(path);

        long length = file.length();
        return length;
    }

    public static void refreshMenu(Activity mContext) {

        mContext.invalidateOptionsMenu();
    }
    public static int getPrimaryDarkColor() {

        return R.color.colorgradientend;
    }
    public static Spanned fromHTML(String htmlValue) {
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            return Html.fromHtml(htmlValue,Html.FROM_HTML_MODE_LEGACY);
        }else {
            return Html.fromHtml(htmlValue);
        }
    }
    public static Date getCurrentDate() {
        PrefManager pref = new PrefManager(JaltaLixInfo.mContext);

        SimpleDateFormat formatter  = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        try {
            Date newdate = formatter.parse(pref.getCurrentDate());
            return newdate;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static long getday_count(String date,String inputPattern){
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.ENGLISH);
            inputFormat.setTimeZone(TimeZone.getDefault());
            Date date1=inputFormat.parse(date);

            Date date2 = getCurrentDate();

            long t1 = date2.getTime();
            t1 += inputFormat.getTimeZone().getOffset(t1);
            date2 = new Date(t1 - (t1 % (24 * 60 * 60 * 1000)));
            long t2 = date1.getTime();
            t2 += inputFormat.getTimeZone().getOffset(t2);
            date1 = new Date(t2 - (t2 % (24 * 60 * 60 * 1000)));

            long different = (date1.getTime() - date2.getTime())/(24 * 60 * 60 * 1000);

            SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd ,yyyy", Locale.ENGLISH);
            sdf2.setTimeZone(TimeZone.getTimeZone("India"));
            Printdata("Data....."+different+" "+date+" "+ sdf2.format(getCurrentDate().getTime()));
            return different;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }
    public static Date StringToDate(String date_in,String in_pattarn){
        SimpleDateFormat out_format = new SimpleDateFormat(in_pattarn,Locale.ENGLISH);
        out_format.setTimeZone(TimeZone.getTimeZone("India"));
        try {
            Date outDate = out_format.parse(date_in);
            return outDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String DateToString(Date date_in,String pattern){
        SimpleDateFormat out_format = new SimpleDateFormat(pattern,Locale.ENGLISH);
        out_format.setTimeZone(TimeZone.getTimeZone("India"));
        String outdate = out_format.format(date_in);
        return outdate;
    }
    public static void Printdata(String data) {

    }
}
