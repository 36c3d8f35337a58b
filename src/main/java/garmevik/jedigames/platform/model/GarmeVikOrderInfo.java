/*
 * Holds two values read once from an order JSON object, and its package-private getters expose
 * them only within this package.
 */
package garmevik.jedigames.platform.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikOrderInfo {

    private String mSwitchPayUrl;
    private int mCanSwitch;

    public GarmeVikOrderInfo(JSONObject orderInfo){
        // A missing switch_pay_url throws before can_switch is read, which leaves mCanSwitch at 0,
        // and the error is printed rather than rethrown.
        try {
            mSwitchPayUrl = orderInfo.getString("switch_pay_url");
            mCanSwitch = orderInfo.getInt("can_switch");
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    String getSwitchPayUrl(){
        return mSwitchPayUrl;
    }

    int getCanSwitch(){
        return mCanSwitch;
    }

}
