<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>货主首页</title></head>
<body><h1>货主首页</h1></body></html>
