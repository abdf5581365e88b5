/*
 * String constants for notification kinds, compared by value; "None" is capitalised unlike the
 * rest.
 */
package com.ixtevo.sociallink.slcore.models;

public class NotificationType {

    public static final String NONE = "None";

    public static final String POST = "post";

    public static final String PROFILE = "profile";

    public static final String URL = "url";

    public static final String JOB_ALERT = "job_alert";
}
