<%@ taglib uri="webwork" prefix="ww" %>
<html><head><title>Change password</title></head><body>
<h1>Change password</h1>
<form action="changePassword.action" method="post">
Old password <input type="password" name="oldPassword"> <ww:property value="errors['oldPassword']"/><br>
New password <input type="password" name="password"> <ww:property value="errors['password']"/><br>
New password again <input type="password" name="passwordAgain"> <ww:property value="errors['passwordAgain']"/><br>
<input type="submit" value="Change">
</form>
<p><a href="portal.action">Portal</a></p>
</body></html>
