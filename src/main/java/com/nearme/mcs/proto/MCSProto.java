package com.nearme.mcs.proto;

/**
 * Values of the MCS request protocol used by the client code.
 */
public final class MCSProto {

    private MCSProto() {
    }

    public static final class Transfer {

        private Transfer() {
        }

        public static final class RequestEntity {

            private RequestEntity() {
            }

            /** The mobile operator of the device's SIM. */
            public enum Operator {
                UNKNOWN_OPERATOR, MOBILE_OPERATOR, UNICOM_OPERATOR, TELECOM_OPERATOR
            }
        }
    }
}
