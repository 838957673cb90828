<html><head><title>News</title></head><body>
<h1>News</h1>
<p><a href="../portal.action">Portal</a></p>
</body></html>
