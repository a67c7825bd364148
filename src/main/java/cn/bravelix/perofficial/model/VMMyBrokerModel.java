package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's brokers: those where the account is opened (complete) and those still being opened
 * (underway).
 */
public class VMMyBrokerModel implements Serializable {
    private List<BrokerModel> complete;
    private List<BrokerModel> underway;

    public List<BrokerModel> getComplete() {
        return complete;
    }

    public List<BrokerModel> getUnderway() {
        return underway;
    }
}
