/*
 * Exposes this app's custom C2D_MESSAGE permission name as one shared string constant.
 */
package com.ixtevo.sociallink.ymconnect;

public  final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE ="com.ixtevo.sociallink.ymconnect.permission.C2D_MESSAGE";
    }
}
