package com.sina.lcs.lcs_quote_service.proto.quote;

/**
 * Service definitions of the quote service shared by its requests and answers.
 */
public final class ServiceProto {

    private ServiceProto() {
    }

    /**
     * How a request subscribes: SubNone asks once (a plain query), SubOn subscribes to the pushes
     * that follow, SubOff ends a subscription.
     */
    public enum SubType {
        SubNone,
        SubOn,
        SubOff
    }
}
