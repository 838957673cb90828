<%@ taglib uri="webwork" prefix="ww" %>
<%@ page import="com.cyteto.webgui.action.DefaultRegisterActionTranslator" %>
<html><head><title><%= DefaultRegisterActionTranslator.getString("register") %></title></head><body>
<h1><%= DefaultRegisterActionTranslator.getString("register") %></h1>
<ww:iterator value="errorMessages"><p><ww:property/></p></ww:iterator>
<form action="register!preview.action" method="post">
<%= DefaultRegisterActionTranslator.getString("login") %> <input type="text" name="login" value="<ww:property value="login"/>"> <ww:property value="errorMap['login']"/><br>
<%= DefaultRegisterActionTranslator.getString("password") %> <input type="password" name="password"> <ww:property value="errorMap['password']"/><br>
<%= DefaultRegisterActionTranslator.getString("firstname") %> <input type="text" name="userProfile/firstname" value="<ww:property value="userProfile/firstname"/>"> <ww:property value="errors['userProfile.firstname']"/><br>
<%= DefaultRegisterActionTranslator.getString("surname") %> <input type="text" name="userProfile/surname" value="<ww:property value="userProfile/surname"/>"> <ww:property value="errors['userProfile.surname']"/><br>
<%= DefaultRegisterActionTranslator.getString("email") %> <input type="text" name="userProfile/email" value="<ww:property value="userProfile/email"/>"> <ww:property value="errors['userProfile.email']"/><br>
<%= DefaultRegisterActionTranslator.getString("emailagain") %> <input type="text" name="emailAgain" value="<ww:property value="emailAgain"/>"> <ww:property value="errors['emailAgain']"/><br>
<input type="submit" value="<%= DefaultRegisterActionTranslator.getString("preview") %>">
</form>
<p><a href="login.jsp">Log in</a></p>
</body></html>
