package com.nortevio.domain;

/**
 * A server kind whose base url a module's BaseServerFactory gives (e.g. its TRADE and GGT servers).
 */
public interface IServerType extends DomainType {
}
