package com.nortevio.data.quote;

/**
 * The quote authority's answer to a login (QuoteQasApi). No file reads a field of it yet, so it
 * declares none; the envelope's code and message tell whether the login went through.
 */
public class QuoteAuthData {
}
