package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * Serializable holder for a single token string.
 */
public class PhoneToken implements Serializable{
    public String token;
}
