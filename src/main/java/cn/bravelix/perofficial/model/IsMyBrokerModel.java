package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * The answer to whether a broker is the user's (isMyBroker) and to unbinding one
 * (brokerBindingDel); callers only check that it came.
 */
public class IsMyBrokerModel implements Serializable {
}
