<%--
  Example doing the infobit host's part, which is not here: the host creates its security provider
  by class name, calls init, and asks canDo for an ACL and a capability (here the request's acl and
  capability). As the host's administration would, a signed-on member of admin may first set a
  group's bits for the ACL (group and bits).
--%>
<%@ page import="com.cyteto.infobit.data.Acl, com.cyteto.infobit.security.AbstractSecurityProvider,
	com.cyteto.webgui.infobit.GroupPermissionManager, com.cyteto.webgui.security.Authenticator,
	java.util.Properties, org.picocontainer.PicoContainer" %>
<%
PicoContainer container = (PicoContainer) request.getAttribute("nanocontainer.request");
Authenticator authenticator = (Authenticator) container.getComponentInstanceOfType(Authenticator.class);
Acl acl = new Acl(request.getParameter("acl"));
if (request.getParameter("group") != null && authenticator.hasUser() && authenticator.getUser().inGroup("admin")) {
	((GroupPermissionManager) container.getComponentInstanceOfType(GroupPermissionManager.class))
		.setAclPermission(request.getParameter("group"), acl.getName(), Integer.parseInt(request.getParameter("bits")));
}
AbstractSecurityProvider provider = (AbstractSecurityProvider) Class.forName("com.cyteto.webgui.infobit.InstanceAdapter").newInstance();
provider.init(new Properties());
%>
<html><head><title>Infobit</title></head><body>
<p>user: <%= provider.getName() %>, canDo: <%= provider.canDo(acl, Integer.parseInt(request.getParameter("capability"))) %></p>
</body></html>
