// Stand-in of Alibaba Baichuan's login session for this app: the app only passes it on.
package com.ali.auth.third.core.model;

public class Session {
}
