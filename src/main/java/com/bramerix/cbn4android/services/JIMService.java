/*
 * Empty subclass of JPush's JCommonService, adding no behavior.
 */
package com.bramerix.cbn4android.services;

import cn.jpush.android.service.JCommonService;

public class JIMService extends JCommonService {

}
