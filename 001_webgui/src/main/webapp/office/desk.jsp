<html><head><title>Desk</title></head><body>
<h1>Desk</h1>
<p><a href="../portal.action">Portal</a></p>
</body></html>
