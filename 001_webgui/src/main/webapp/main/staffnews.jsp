<html><head><title>Staff news</title></head><body>
<h1>Staff news</h1>
<p><a href="../portal.action">Portal</a></p>
</body></html>
