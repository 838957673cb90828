/*
 * Renders and sends one templated e-mail per notify call. Subclasses supply only the body template
 * name. The shared notify fills the recipients, renders the subject and the body from one
 * parameter map with the Velocity engine, and passes the message to the mail server.
 */
package com.cyteto.webgui.email;

import com.cyteto.mail.MailServer;
import com.cyteto.mail.message.SimpleMessage;
import com.cyteto.webgui.WebguiException;
import com.cyteto.webgui.velocity.VelocityComponent;

import java.io.StringWriter;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.VelocityContext;

public abstract class AbstractNotification {

    private static Log _log = LogFactory.getLog(AbstractNotification.class);

    private MailServer _server;

    private VelocityComponent _velocity;



    public AbstractNotification(MailServer server, VelocityComponent velocity) {
        setServer(server);
        setVelocity(velocity);
    }



    public MailServer getServer() {
        return _server;
    }



    public VelocityComponent getVelocity() {
        return _velocity;
    }



    public abstract String getTemplateName();



    public void setServer(MailServer server) {
        _server = server;
    }



    public void setVelocity(VelocityComponent velocity) {
        _velocity = velocity;
    }



    /**
     * One VelocityContext wraps the parameter map and serves both renderings, so a key such as
     * user fills $user in the subject and in the body alike.
     */
    public void notify(final String to, final String cc, final String bcc,
                       final String subject, final Map parameters) throws WebguiException {
        try {
            SimpleMessage message = new SimpleMessage();
            message.setTo(to);
            message.setCc(cc);
            message.setBcc(bcc);
            
            VelocityContext context = new VelocityContext(parameters);
            StringWriter subjectWriter = new StringWriter();
            // The subject string is itself evaluated as an inline template; the literal webgui
            // subject only labels it in Velocity log and error output.
            getVelocity().getVelocityEngine().evaluate(
                    context, subjectWriter, "webgui subject", subject
            );
            message.setSubject(subjectWriter.toString());

            StringWriter writer = new StringWriter();
            // The body template is read with ISO-8859-1 encoding.
            getVelocity().getVelocityEngine().mergeTemplate(
                    getTemplateName(), "ISO-8859-1", context, writer);
            message.setBody(writer.toString());
            // Sending happens only after both renderings succeed, so a template error sends
            // nothing.
            getServer().send(message);
            
        } catch (Exception ex) {
            // Any failure, from rendering or sending, is logged and rethrown wrapped in
            // WebguiException.
            _log.error("exception occured while sending notification: ", ex);
            throw new WebguiException("exception occured while sending notification: ", ex);
        }        
    }


}
