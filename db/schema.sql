CREATE DATABASE IF NOT EXISTS test;
USE test;

CREATE TABLE IF NOT EXISTS users (
    username VARCHAR(50) PRIMARY KEY,
    password VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS phoneno (
    name VARCHAR(50),
    phonenumber VARCHAR(20),
    user VARCHAR(50),
    PRIMARY KEY (name, user)
);

CREATE TABLE IF NOT EXISTS templates (
    id INT AUTO_INCREMENT PRIMARY KEY,
    category VARCHAR(50),
    template TEXT,
    user VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS members (
    name VARCHAR(50),
    group1 VARCHAR(50),
    PRIMARY KEY (name, group1)
);

INSERT IGNORE INTO users VALUES ('demo_user', 'demo');
