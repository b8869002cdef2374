package com.zhongshengzhiyun.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ant.acore.util.MetaDataUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns the result of a pay request to this activity, found by its name. It tells the open
 * web screens through the paySucceed or payFail event.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, MetaDataUtil.getMetaData(this, "WX_APP_ID", "")).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LiveEventBus.get(resp.errCode == BaseResp.ErrCode.ERR_OK ? "paySucceed" : "payFail", String.class)
                    .post(resp.errStr);
        }
    }
}
