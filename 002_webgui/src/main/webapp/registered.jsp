<%@ taglib uri="webwork" prefix="ww" %>
<%@ page import="com.cyteto.webgui.action.DefaultRegisterActionTranslator" %>
<html><head><title><%= DefaultRegisterActionTranslator.getString("register") %></title></head><body>
<h1><%= DefaultRegisterActionTranslator.getString("register") %></h1>
<p><%= DefaultRegisterActionTranslator.getString("registered") %></p>
<p><a href="login.jsp">Log in</a></p>
</body></html>
