package com.callalin.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.core.utils.NXPStringUtil;

import java.util.Set;

/**
 * Google Play Install Referrer 결과값을 전달받는 Receiver의 Entry Point에 해당하는 Receiver 입니다.
 * 메니페스트에 등록하면, 각 게임의 Receiver이름을 참조하는 meta 정보를 확인합니다.
 * 게임의 Receiver를 리플렉션으로 생성한 후에, 각 게임에서 구현한 Receiver의 onReceive메소드에 인자를 직접 전달해 줍니다.
 */
public class NXPInstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // The referrer extra is only logged here; the whole intent is forwarded unchanged to each
        // game receiver.
        String referrerData = intent.getStringExtra("referrer");
        ToyLog.dd("isOrderedBroadCast:"+isOrderedBroadcast()+", resultCode:"+getResultCode()+", resultData:"+getResultData());

        ToyLog.dd("onReceive Context:"+context+" intent:"+intent);

        ToyLog.dd("referrer:"+referrerData);

        dispatchEvent(context,intent);
    }

    /**
     * 각 게임에서 선언한 Receiver를 획득해서, BroadcastReceive의 onReceive메소드를 호출해 줍니다.
     *
     * @param intent 각 게임의 AndroidManifest.xml에 등록된 Receiver를 찾기 위한 소스 intent
     */
    private void dispatchEvent(Context context, Intent intent) {
        if (intent == null) {
            ToyLog.d("intent is null in dispatchEvent");
            return;
        }

        try {
            ToyLog.dd("componentName:" + intent.getComponent());
            // Meta-data is looked up on the component the broadcast targeted, so it comes from
            // this receiver's own manifest entry.
            ActivityInfo receiverInfo = context.getPackageManager().getReceiverInfo(intent.getComponent(), PackageManager.GET_META_DATA);

            Set<String> metaKeySet = receiverInfo.metaData.keySet();
            for(String metaKey : metaKeySet) {
                String value = receiverInfo.metaData.getString(metaKey);
                ToyLog.dd("meta key:"+metaKey+" , meta value:"+value);
                // Bundle.getString yields null for non-string entries, so those keys are skipped.
                if (!NXPStringUtil.INSTANCE.isNullOrEmpty(value)) {
                    try {
                        // Every non-empty meta value is treated as a class name. A value that
                        // fails to load, has no usable no-arg constructor, or is not a
                        // BroadcastReceiver is logged, and the loop continues.
                        Class<?> downloadedReceiverClass = Class.forName(value);
                        BroadcastReceiver receiverInstance = (BroadcastReceiver)downloadedReceiverClass.getDeclaredConstructor().newInstance();
                        receiverInstance.onReceive(context, intent);
                    } catch (Exception e) {
                        ToyLog.dd("BroadcastReceiver class not found. name:" + value);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ToyLog.dd("Package name not found. error:"+e.toString());
        }
    }
}
