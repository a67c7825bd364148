/*
 * Requests the device's OAID through the MdidSdkHelper library. getDeviceIds starts the SDK with
 * this object as its listener and logs the returned status code with its matching label. The SDK
 * later calls OnSupport, which passes the OAID on to the AppIdsUpdater given to the constructor.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener
{
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {

        long timeStart = System.currentTimeMillis();
        // The five codes named in the branches get a label in the log; any other value is logged
        // as a bare number.
        int nres = CallFromReflect(cxt);
        long timeUsed = System.currentTimeMillis() - timeStart;
        if (nres == 1008612) {
            Log.d("SYL-OAID", "====MdidSdkHelper.InitSdk========" + nres + "==ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT");
        } else if (nres == 1008613) {
            Log.d("SYL-OAID", "====MdidSdkHelper.InitSdk========" + nres + "==ErrorCode.INIT_ERROR_LOAD_CONFIGFILE");
        } else if (nres == 1008611) {
            Log.d("SYL-OAID", "====MdidSdkHelper.InitSdk========" + nres + "==ErrorCode.INIT_ERROR_MANUFACTURER_NOSUPPORT");
        } else if (nres == 1008614) {
            Log.d("SYL-OAID", "====MdidSdkHelper.InitSdk========" + nres + "==ErrorCode.INIT_ERROR_RESULT_DELAY");
        } else if (nres == 1008615) {
            Log.d("SYL-OAID", "====MdidSdkHelper.InitSdk========" + nres + "==ErrorCode.INIT_HELPER_CALL_ERROR");
        } else {
            Log.d("SYL-OAID", "====MdidSdkHelper.InitSdk========" + nres);
        }
    }

    //checkByInterface === true
    //==true: 通过接口判断厂商SDK是否生效
    //==false: 通过getOAID判断厂商SDK是否生效
    private int CallFromReflect(Context cxt){
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier)
    {
        // Without a supplier there is nothing to read, so the callback is not invoked.
        if ( _supplier == null )
        {
            return;
        }
        String oaid = _supplier.getOAID();
        // The OAID is passed on whether or not isSupport is true.
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
