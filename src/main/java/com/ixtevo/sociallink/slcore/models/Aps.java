package com.ixtevo.sociallink.slcore.models;

/**
 * The "aps" block of a push payload (the iOS part); the app reads nothing from it.
 */
public class Aps {
}
