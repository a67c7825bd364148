package com.nortevio.domain;

/**
 * A kind of back end (or page host) that a module names its base urls by; the modules' own
 * enums implement it (through IServerType for servers).
 */
public interface DomainType {
}
