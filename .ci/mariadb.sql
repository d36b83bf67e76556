-- The user every plug-in's config names (minecraft / minecraft), and one database a plug-in that speaks MySQL.
CREATE USER IF NOT EXISTS 'minecraft'@'localhost' IDENTIFIED BY 'minecraft';
CREATE USER IF NOT EXISTS 'minecraft'@'127.0.0.1' IDENTIFIED BY 'minecraft';
GRANT ALL PRIVILEGES ON *.* TO 'minecraft'@'localhost';
GRANT ALL PRIVILEGES ON *.* TO 'minecraft'@'127.0.0.1';
CREATE DATABASE IF NOT EXISTS calrovelcore;
CREATE DATABASE IF NOT EXISTS boxes;
CREATE DATABASE IF NOT EXISTS effects;
CREATE DATABASE IF NOT EXISTS grief;
CREATE DATABASE IF NOT EXISTS presents;
CREATE DATABASE IF NOT EXISTS glentrewards;
CREATE DATABASE IF NOT EXISTS firesouls;
CREATE DATABASE IF NOT EXISTS jobs;
CREATE DATABASE IF NOT EXISTS glentlogs;
