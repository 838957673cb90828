/*
 * Sends the password recovery mail: the password, user name and profile become template
 * parameters, and the mail goes only to the profile's e-mail address, without cc or bcc.
 */
package com.cyteto.webgui.email;

import com.cyteto.mail.MailServer;
import com.cyteto.webgui.WebguiException;
import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.velocity.VelocityComponent;

import java.util.HashMap;

public class PasswordRecoveryNotification extends AbstractNotification {
    
    public PasswordRecoveryNotification(MailServer server, VelocityComponent velocity) {
        super(server, velocity);
    }



    public String getTemplateName() {
        return "com/cyteto/webgui/email/PasswordRecoveryNotification.vm";
    }

    public static final String SUBJECT = "Neues Kennwort für UNITRACC Portal ( für $user )";


    
    /**
     * The profile must not be null, because its e-mail address is the recipient; $user in SUBJECT
     * is filled from name.
     */
    public void notify(String password, String name, UserProfile profile) throws WebguiException {
        HashMap map = new HashMap();
        map.put("password", password);
        map.put("profile", profile);
        map.put("user", name);
        notify(profile.getEmail(), null, null, SUBJECT, map);
    }
}
