<%@ taglib uri="webwork" prefix="ww" %>
<%@ page import="com.cyteto.webgui.action.DefaultRegisterActionTranslator" %>
<html><head><title><%= DefaultRegisterActionTranslator.getString("register") %></title></head><body>
<h1><%= DefaultRegisterActionTranslator.getString("register") %></h1>
<p>
<%= DefaultRegisterActionTranslator.getString("login") %>: <ww:property value="login"/><br>
<%= DefaultRegisterActionTranslator.getString("firstname") %>: <ww:property value="userProfile/firstname"/><br>
<%= DefaultRegisterActionTranslator.getString("surname") %>: <ww:property value="userProfile/surname"/><br>
<%= DefaultRegisterActionTranslator.getString("email") %>: <ww:property value="userProfile/email"/><br>
</p>
<form action="register!create.action" method="post">
<input type="hidden" name="login" value="<ww:property value="login"/>">
<input type="hidden" name="password" value="<ww:property value="password"/>">
<input type="hidden" name="userProfile/firstname" value="<ww:property value="userProfile/firstname"/>">
<input type="hidden" name="userProfile/surname" value="<ww:property value="userProfile/surname"/>">
<input type="hidden" name="userProfile/email" value="<ww:property value="userProfile/email"/>">
<input type="hidden" name="emailAgain" value="<ww:property value="emailAgain"/>">
<input type="submit" value="<%= DefaultRegisterActionTranslator.getString("create") %>">
</form>
<p><a href="register.jsp"><%= DefaultRegisterActionTranslator.getString("register") %></a></p>
</body></html>
