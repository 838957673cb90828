<%@ taglib uri="webwork" prefix="ww" %>
<%@ page import="com.cyteto.webgui.action.RegisterActionTranslator" %>
<html><head><title>Profile</title></head><body>
<h1>Profile</h1>
<form action="profile!save.action" method="post">
<%= RegisterActionTranslator.getString("salutation") %> <input name="userProfile/salutation" value="<ww:property value="userProfile/salutation"/>"><br>
<%= RegisterActionTranslator.getString("title") %> <input name="userProfile/title" value="<ww:property value="userProfile/title"/>"><br>
<%= RegisterActionTranslator.getString("firstname") %> <input name="userProfile/firstname" value="<ww:property value="userProfile/firstname"/>"><br>
<%= RegisterActionTranslator.getString("surname") %> <input name="userProfile/surname" value="<ww:property value="userProfile/surname"/>"><br>
<%= RegisterActionTranslator.getString("email") %> <input name="userProfile/email" value="<ww:property value="userProfile/email"/>"><br>
<%= RegisterActionTranslator.getString("emailAgain") %> <input name="emailAgain" value="<ww:property value="emailAgain"/>"><br>
<%= RegisterActionTranslator.getString("company1") %> <input name="userProfile/company1" value="<ww:property value="userProfile/company1"/>"><br>
<%= RegisterActionTranslator.getString("company2") %> <input name="userProfile/company2" value="<ww:property value="userProfile/company2"/>"><br>
<%= RegisterActionTranslator.getString("streetaddress") %> <input name="userProfile/streetAddress" value="<ww:property value="userProfile/streetAddress"/>"><br>
<%= RegisterActionTranslator.getString("postalcode") %> <input name="userProfile/postalCode" value="<ww:property value="userProfile/postalCode"/>"><br>
<%= RegisterActionTranslator.getString("city") %> <input name="userProfile/city" value="<ww:property value="userProfile/city"/>"><br>
<%= RegisterActionTranslator.getString("country") %> <input name="userProfile/country" value="<ww:property value="userProfile/country"/>"><br>
<%= RegisterActionTranslator.getString("phone") %> <input name="userProfile/phone" value="<ww:property value="userProfile/phone"/>"><br>
<%= RegisterActionTranslator.getString("fax") %> <input name="userProfile/fax" value="<ww:property value="userProfile/fax"/>"><br>
<%= RegisterActionTranslator.getString("web") %> <input name="userProfile/web" value="<ww:property value="userProfile/web"/>"><br>
<input type="submit" value="Save">
</form>
<p><a href="portal.action">Portal</a></p>
</body></html>
