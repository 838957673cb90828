<html><head><title>Recover password</title></head><body>
<h1>Recover password</h1>
<p>If the login and e-mail address belong to a user, a new password has been sent there.</p>
<p><a href="login.jsp">Log in</a></p>
</body></html>
