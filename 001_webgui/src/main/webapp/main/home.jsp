<html><head><title>Home</title></head><body>
<h1>Home</h1>
<p><a href="../portal.action">Portal</a></p>
</body></html>
