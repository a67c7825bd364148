package lthj.exchangestock.trade.core.model;

import java.util.List;
import java.util.Map;

import lthj.exchangestock.trade.fragment.InfoSupplementFragment;

/**
 * Submits the customer-information form: one form field per item, named by its title, holding the
 * chosen option's code for a choice or the typed value.
 */
public class SupplementSubmitEvent extends TradeResponse {

    private final transient List<InfoSupplementFragment.SupplementInfo> infos;

    public SupplementSubmitEvent(List<InfoSupplementFragment.SupplementInfo> infos) {
        this.infos = infos;
    }

    @Override
    public String getRequestPath() {
        return "supplementSubmit";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        for (InfoSupplementFragment.SupplementInfo info : infos) {
            params.put(info.title, info.options != null ? info.optionValue : info.value);
        }
        return params;
    }
}
