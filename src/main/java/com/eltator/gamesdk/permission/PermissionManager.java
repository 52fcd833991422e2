/*
 * Requests five runtime permissions one at a time and reports when all are granted. init records
 * which ones are still missing, in array order. isNeedrequestPermissons asks for the first of them
 * under request code 1, and the host activity must forward the results to
 * onRequestPermissionsResult. That method drops a granted head and asks for the next one, or shows
 * a dialog on denial. After repeated denials the dialog opens the app settings screen, whose
 * return the activity must forward to onActivityForResult. The listener is kept between these
 * calls and cleared once all are granted.
 */
package com.eltator.gamesdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager{

    private static volatile PermissionManager instance;
    /**
     * Counts presses of the dialog's confirm button across all denials; nothing resets it except
     * building a new instance.
     */
    private int mRejectTime = 0;
    /**
     * Request code for the settings screen, kept distinct from code 1, which the permission
     * dialogs use.
     */
    public static final int PERMISSIONREQUEST = 10086;
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS
            };
    /**
     * Holds the missing permissions in the order of the array above; each request asks for the
     * entry at index 0.
     */
    private List<String> unGrantedPermissionList = new ArrayList<>();

    PermissionListener mPermissionLinstener;
    public static PermissionManager getDefault() {
        // Null is checked again under the lock, so concurrent callers share one instance.
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) instance = new PermissionManager();
            }
        }
        return instance;
    }

    public void init(Context context) {
        initUnGrantedList(context);
        // The cast means init must receive an Activity.
        checkAllpermission((Activity) context);
    }

    /**
     * 初始化未赋权的权限数组
     * @param context
     */
    private void initUnGrantedList(Context context){
        unGrantedPermissionList.clear();
        for(int i = 0 ;i < permissions.length;i++){
            if(ContextCompat.checkSelfPermission(context,permissions[i]) != PackageManager.PERMISSION_GRANTED){
                unGrantedPermissionList.add(permissions[i]);
            }
        }
    }

    public boolean isNeedrequestPermissons(Activity context) {
        boolean result = false;
        // Below Android M permissions are granted at install, so nothing is requested and false is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("eltator","Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");
            //有尚未赋权的权限
            if(unGrantedPermissionList.size() != 0){
                String permission = unGrantedPermissionList.get(0);
                Log.i("eltator","requestPermissions is " + permission);
                // Only the first missing permission is requested; the rest follow one by one from
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(context, new String[]{permission},1);
                result = true;
            }

        }
        return result;
    }

    /**
     * True only when all five permissions are granted right now, read from the system rather than
     * from the list.
     */
    public boolean isPermissionResultByGranted(Activity activity){
       return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
        ;
    }

    /**
     * Only logs the state of each permission and changes no state.
     */
    private void checkAllpermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.i("eltator", "READ_EXTERNAL_STORAGE is GRANTED");
        } else {
            Log.i("eltator", "READ_EXTERNAL_STORAGE is denied");
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.i("eltator", "WRITE_EXTERNAL_STORAGE is GRANTED");
        } else {
            Log.i("eltator", "WRITE_EXTERNAL_STORAGE is denied");
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Log.i("eltator", "READ_PHONE_STATE is GRANTED");
        } else {
            Log.i("eltator", "READ_PHONE_STATE is denied");
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            Log.i("eltator", "READ_SMS is GRANTED");
        } else {
            Log.i("eltator", "READ_SMS is denied");
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            Log.i("eltator", "SEND_SMS is GRANTED");
        } else {
            Log.i("eltator", "SEND_SMS is denied");
        }

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionListener callback) {
        // Results with any other request code, or with no listener, are ignored.
        if(requestCode == 1 && callback != null){
            //已获取全部的运行时权限
            if(unGrantedPermissionList.size() == 0){
                // An empty list means nothing was pending, so the listener is notified at once.
                callback.onAllPermissionGranted();
                clear();
                return;
            }
            // The system can deliver empty arrays when the request is interrupted; such a result
            // is skipped without changing state.
            if(permissions.length == 0 || grantResults.length == 0){
                return;
            }
            // The first listener passed in is kept so that onActivityForResult can report success
            // after the settings screen.
            if(mPermissionLinstener == null){
                mPermissionLinstener = callback;
            }
            // Only the first result is read, matching the single permission requested each time.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Log.i("eltator", "denied permission ");
                logPermissionList();
                Log.i("eltator","requestPermissions is " + permissions[0]);
                if(ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[0])){
                    showRequestDialog(activity,permissions[0]);
                }else{
                    showRequestDialog(activity,permissions[0]);
                }
            }else if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // The granted permission is the list head, because each request asks for index 0;
                // for example, with [READ_SMS, SEND_SMS] pending, a grant leaves [SEND_SMS], which
                // is requested next.
                unGrantedPermissionList.remove(0);
                Log.i("eltator", "granted permission ");
                logPermissionList();
                if(unGrantedPermissionList.size() == 0){
                    //所有权限都赋权成功
                    callback.onAllPermissionGranted();
                    clear();
                }else{
                    String requestPermission = unGrantedPermissionList.get(0);
                    Log.i("eltator","requestPermissions is " + requestPermission);
                    ActivityCompat.requestPermissions(activity, new String[]{requestPermission},1);
                }

            }
        }
    }

    private void logPermissionList(){
        for(int i = 0 ;i < unGrantedPermissionList.size();i++){
            Log.i("eltator", "剩下的申请的权限是： " + unGrantedPermissionList.get(i));
        }
    }

    private void showRequestDialog(final Activity activity, String permissionStr) {
        String msg = seletPermissionMsg(permissionStr);
        // The dialog cannot be cancelled, so the user must pick: the left button closes the
        // activity, and the right one asks again or opens settings.
        TwCommomDialog.getDefault().setContent(msg)
                .setTitle("权限设置")
                .setTextSize(16)
                .setDiaCancelable(false)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TwCommomDialog.getDefault().dismiss();
                        activity.finish();
                    }
                }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwCommomDialog.getDefault().dismiss();
                // mRejectTime is read before it is incremented, so presses one to three re-request
                // and the fourth press onward goes to settings.
                if(mRejectTime >= 3){
                    toSetPermission(activity);
                }else{
                    isNeedrequestPermissons(activity);
                }
                mRejectTime ++;
            }
        }).show(activity.getFragmentManager(), "showRequestDialog");
    }

    private void toSetPermission(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points at this app's own details page in system settings.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, PERMISSIONREQUEST);
    }

    /**
     * An unknown permission gets only the shared prefix and suffix.
     */
    private String seletPermissionMsg(String permissionStr) {
        String msg = "当前游戏缺少必要的";
        switch (permissionStr) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg += "读取储存卡权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg += "写入储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg += "获取手机信息权限";
                break;
            case Manifest.permission.READ_SMS:
                msg += "读取手机短信权限";
                break;
            case Manifest.permission.SEND_SMS:
                msg += "发送手机短信权限";
                break;
        }
        msg += ",请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return msg;
    }

    public void onActivityForResult(Activity activity,int requestCode, int resultCode, Intent data) {
        Log.i("eltator", "onActivityForResult ");
        // Results from other activities are ignored; the missing list is rebuilt because the user
        // may have changed grants in settings.
        if(requestCode == PERMISSIONREQUEST){
            init(activity);
            // If some permission is still missing, a new request starts and its result arrives
            // through onRequestPermissionsResult instead.
            if(!isNeedrequestPermissons(activity)){
                mPermissionLinstener.onAllPermissionGranted();
                clear();
            }

        }
    }

    public void onDestroy(){
        // Dropping the instance makes the next getDefault build a fresh one, with its counter at
        // zero and no listener.
        instance = null;
    }

    private void clear(){
        // Only the listener is dropped; the reject counter keeps its value.
        mPermissionLinstener = null;
    }
}
