<%--
  Example doing the educator host's part, which is not here: the host takes an educator
  Authenticator, here WebguiAuthenticator around the session's Authenticator, and asks it who is
  signed on and in which of its roles (groups teacher, tutor and admin).
--%>
<%@ page import="com.cyteto.educator.auth.Authenticator, com.cyteto.webgui.educator.WebguiAuthenticator,
	org.picocontainer.PicoContainer" %>
<%
PicoContainer container = (PicoContainer) request.getAttribute("nanocontainer.request");
Authenticator educator = new WebguiAuthenticator((com.cyteto.webgui.security.Authenticator)
	container.getComponentInstanceOfType(com.cyteto.webgui.security.Authenticator.class));
%>
<html><head><title>Educator</title></head><body>
<p>name: <%= educator.getName() %>, teacher: <%= educator.isTeacher() %>, tutor: <%= educator.isTutor() %>, administrator: <%= educator.isAdministrator() %></p>
</body></html>
